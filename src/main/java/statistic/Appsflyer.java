/*
 * Sends login and purchase events to AppsFlyer through one eagerly created instance. Each event is
 * named by MgoConfig's tag for the event type and the login platform.
 */
package statistic;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import generalClass.GameSDK;

import java.util.HashMap;
import java.util.Map;

/** The SDK's events to AppsFlyer, named by MgoConfig's tags for the login's platform. */
public class Appsflyer {
	private static final Appsflyer instance = new Appsflyer();

	public static Appsflyer getInstance() {
		return instance;
	}

	public void setCustomerId(String mgoUid) {
		AppsFlyerLib.getInstance().setCustomerUserId(mgoUid);
	}

	public void login(Context context, String loginFrom) {
		// A login event carries an empty value map.
		track(context, "login", loginFrom, new HashMap<String, Object>());
	}

	public void purchase(Context context, String loginFrom, String productId, String currency, long priceMicros) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("af_content_id", productId);
		values.put("af_currency", currency);
		// The price comes in micros; for example 4990000 becomes a revenue of 4.99.
		values.put("af_revenue", priceMicros / 1000000.0);
		track(context, "purchase", loginFrom, values);
	}

	private void track(Context context, String type, String loginFrom, Map<String, Object> values) {
		AppsFlyerLib.getInstance().trackEvent(context, GameSDK.getInstance().getMgoConfig().getAppsFlyerTag(type, loginFrom), values);
	}
}
