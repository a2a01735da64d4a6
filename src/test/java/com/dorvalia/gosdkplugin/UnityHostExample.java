package com.dorvalia.gosdkplugin;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part and no more: starts the servers' stand-in, creates MGONativeActivity, calls
 * the methods of the system property "calls" ("Method|argument|argument;Method") as Unity's scripts
 * do, lets the main looper and the network answer each, and prints every message sent to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		Host.startServer();
		MGONativeActivity activity = Robolectric.buildActivity(MGONativeActivity.class).setup().get();
		int printed = 0;
		for (String call : System.getProperty("calls", "Setup|123").split(";")) {
			String[] parts = call.split("\\|");
			String[] arguments = Arrays.copyOfRange(parts, 1, parts.length);
			for (Method method : MGONativeActivity.class.getMethods()) {
				if (!method.getName().equals(parts[0])) continue;
				Class<?>[] types = method.getParameterTypes();
				if (types.length == 0) method.invoke(activity);
				else if (types[0] == String.class) method.invoke(activity, arguments[0]);
				else if (types[0] == String[].class) method.invoke(activity, (Object) arguments);
				else method.invoke(activity, activity, Integer.parseInt(arguments[0]));
			}
			final long answered = System.currentTimeMillis() + 1000;
			Host.idleUntil(() -> System.currentTimeMillis() > answered);
			for (; printed < Host.unity().size(); printed++) System.out.println(Host.unity().get(printed));
		}
	}
}
