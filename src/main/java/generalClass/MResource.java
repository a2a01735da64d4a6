package generalClass;

import android.content.Context;

/** Finds a resource of the app by its type and name, so the SDK needs no R class of its own. */
public class MResource {
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
