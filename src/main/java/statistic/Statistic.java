package statistic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import generalClass.GameSDK;
import generalClass.MgoConfig;

/** Launch statistics: the first launch is recorded in the client, every launch on the server. */
public class Statistic {
	private SharedPreferences getPreferences() {
		return GameSDK.getInstance().getContext().getSharedPreferences("statistic", Context.MODE_PRIVATE);
	}

	/** Whether the first launch is recorded. */
	public boolean getFirstRun() {
		return getPreferences().getBoolean("firstLaunch", false);
	}

	/** Records the first launch. */
	public void getFirstLaunch() {
		getPreferences().edit().putBoolean("firstLaunch", true).apply();
	}

	/** Reports a launch by the given intent; from tells where it was seen. */
	public void launch(Intent intent, final String from) {
		boolean firstLaunch = !getFirstRun();
		if (firstLaunch) getFirstLaunch();
		GameSDK.post(GameSDK.apiUrl("statistic"), json -> GameSDK.getInstance().debug("DEBUG_MSG", "statistic " + from + ": " + json),
				"gameID", MgoConfig.gameID, "from", from, "data", intent.getDataString(), "firstLaunch", firstLaunch);
	}
}
