package unity_plugin;

import android.content.Context;

/**
 * Answer of the login flow to the game: the logged-in account, or nothing when the player went
 * back.
 */
public interface IPlugin {
	void onResult(String mgoUid, String mgoAcc, String source, String token, String inviteCode, String server, Context context);

	void onResult();
}
