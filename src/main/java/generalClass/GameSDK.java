/*
 * Works as the SDK's shared hub: one lazily created instance holds the context and activity, the
 * login saved in the "mgo" preferences, and one object for each SDK part. Every server call goes
 * through post. post sends name and value pairs as JSON on a new thread and hands the parsed
 * answer, or null on any failure, to a Reply on the main thread. loadSettings, auth3rdLogin,
 * startTransaction and finishTransaction are built on post. The two transaction methods need a
 * GoogleBillingPayment set beforehand, and startTransaction also needs a GameInfo.
 */
package generalClass;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import facebook.MGOFacebook;

import galdeBex.GoogleBillingPayment;

import google.Google;

import googlePlayBilling.Purchase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import statistic.Statistic;

import unity_plugin.IPlugin;

/**
 * The SDK's hub: the game's context and activity, the login kept in the client, the SDK's parts,
 * and the requests to the platform's server.
 */
public class GameSDK {
	/**
	 * Created on the first getInstance call and kept from then on.
	 */
	private static GameSDK instance;

	/**
	 * getMessage and the saved-data methods read from this context; LoginActivity puts itself here
	 * while it shows.
	 */
	private Context context;
	private Activity activity;
	private IPlugin iPlugin;
	private GoogleBillingPayment googleBillingPayment;
	private GameInfo gameInfo;
	private final MgoConfig mgoConfig = new MgoConfig();
	private final Redirect redirect = new Redirect();
	private final Google google = new Google();
	private final MGOFacebook mgoFacebook = new MGOFacebook();
	private final Layout layout = new Layout();
	private final Statistic statistic = new Statistic();

	/** The answer of a request, on the main thread; null when the server could not be reached. */
	public interface Reply {
		void onReply(JSONObject json);
	}

	/**
	 * Redirect gets its link to the hub at construction, before any setter runs.
	 */
	private GameSDK() {
		redirect.setGameSDK(this);
	}

	/**
	 * Synchronized so that two threads calling it at the same time cannot each create an instance.
	 */
	public static synchronized GameSDK getInstance() {
		if (instance == null) instance = new GameSDK();
		return instance;
	}

	public void setContext(Context context) { this.context = context; }

	public Context getContext() { return context; }

	public void setActivity(Activity activity) { this.activity = activity; }

	public Activity getActivity() { return activity; }

	public void setIPlugin(IPlugin iPlugin) { this.iPlugin = iPlugin; }

	public IPlugin getIPlugin() { return iPlugin; }

	public void setGoogleBillingPayment(GoogleBillingPayment payment) { this.googleBillingPayment = payment; }

	public GoogleBillingPayment getGoogleBillingPayment() { return googleBillingPayment; }

	public void setGameInfo(GameInfo gameInfo) { this.gameInfo = gameInfo; }

	public MgoConfig getMgoConfig() { return mgoConfig; }

	public Redirect getRedirect() { return redirect; }

	public Google getGoogle() { return google; }

	public MGOFacebook getMGOFacebook() { return mgoFacebook; }

	public Layout getLayout() { return layout; }

	public Statistic getStatistic() { return statistic; }

	public void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public String getTimeStamp() {
		// Whole seconds since the epoch as a decimal string; for example 12345678 ms gives
		// "12345".
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	public String getMessage(String name) {
		return getContext().getString(MResource.getIdByName(getContext(), "string", name));
	}

	public String getSaveData(String key, String defaultValue) {
		// A missing key returns defaultValue, so the getters below read "" when no login is saved.
		return getContext().getSharedPreferences("mgo", Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public void setSaveInClient(String key, String value) {
		// apply writes to disk in the background but updates the in-memory copy at once, so a
		// getSaveData call right after sees the new value.
		getContext().getSharedPreferences("mgo", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public String getMgoUid() { return getSaveData("uid", ""); }

	public String getMgoAcc() { return getSaveData("account", ""); }

	public String getMgoToken() { return getSaveData("token", ""); }

	public String getLoginFrom() { return getSaveData("loginFrom", ""); }

	/** Asks the server for the game's settings and renders them on the login screen. */
	public void loadSettings() {
		post(apiUrl("settings"), json -> {
			// A null answer means the request failed; the settings then stay as they were and
			// nothing is rendered.
			if (json == null) return;
			mgoConfig.setSettings(json);
			mgoConfig.renderSetting();
		}, "gameID", MgoConfig.gameID);
	}

	/** Logs in with another platform's account; type "104" is Google. */
	public void auth3rdLogin(String id, final String type, String token) {
		post(apiUrl("login"), json -> {
			// Only status 1 counts as a login. Any other status, or a null answer, shows a toast
			// and saves nothing.
			if (json != null && json.optInt("status") == 1) {
				setSaveInClient("uid", json.optString("uid"));
				setSaveInClient("account", json.optString("account"));
				setSaveInClient("token", json.optString("token"));
				// Only type "104" is renamed; any other type is saved as given.
				setSaveInClient("loginFrom", "104".equals(type) ? "google" : type);
				redirect.redirectToLibraryGameActivity(true);
			} else {
				Toast.makeText(getContext(), json == null ? "Network error" : json.optString("msg"), Toast.LENGTH_LONG).show();
			}
		}, "gameID", MgoConfig.gameID, "id", id, "type", type, "token", token);
	}

	/** Records the consumed purchase on the server. */
	public void startTransaction() {
		final GoogleBillingPayment payment = googleBillingPayment;
		Purchase purchase = payment.getPurchase();
		payment.setTimeStamp(getTimeStamp());
		// The same tradeNo is sent both as it is and as the input of the sign field.
		String tradeNo = payment.getTradeNo(MgoConfig.gameID);
		post(apiUrl("purchase"), json -> {
			if (json == null) payment.sendNetworkErrorToUnity();
			else payment.isAddedRecord(json);
		}, "uid", getMgoUid(), "role", gameInfo.getRoleId(), "server", gameInfo.getServerId(),
				"product", payment.getBuyProductId(), "transactionNumber", payment.getTransactionNumber(),
				"orderId", purchase.getOrderId(), "token", purchase.getToken(), "status", payment.getPurchaseStatus(),
				"tradeNo", tradeNo, "sign", payment.encryptXXTEA(tradeNo));
	}

	/** Tells the server the game's status for the purchase. */
	public void finishTransaction() {
		final GoogleBillingPayment payment = googleBillingPayment;
		post(apiUrl("update"), json -> {
			// A failed update calls nothing, so the payment never hears of it.
			if (json != null) payment.isUpdateSuccess(json);
		}, "uid", getMgoUid(), "transactionNumber", payment.getTransactionNumber(), "gameStatus", payment.getGameStatus());
	}

	/** The address of an action of the platform's API; the system property mgo.apiUrl replaces MgoConfig.apiUrl. */
	public static String apiUrl(String action) {
		// For example, with mgo.apiUrl set to "base", the action "login" gives "base/login".
		return System.getProperty("mgo.apiUrl", MgoConfig.apiUrl) + "/" + action;
	}

	/** Posts the name and value pairs as JSON off the main thread; the JSON answer comes back on it. */
	public static void post(final String url, final Reply reply, final Object... fields) {
		// The Handler is bound to the main looper, so the reply runs on the main thread whichever
		// thread called post.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			JSONObject answer = null;
			try {
				JSONObject body = new JSONObject();
				// The fields alternate between name and value, so ("a", 1, "b", "x") becomes
				// {"a":1,"b":"x"}. A null value leaves its name out. An odd count throws inside
				// the try, and the reply then gets null.
				for (int i = 0; i < fields.length; i += 2) body.put((String) fields[i], fields[i + 1]);
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Both timeouts are in milliseconds. When one expires, the exception is caught and
				// the reply gets null.
				connection.setConnectTimeout(MgoConfig.timeout);
				connection.setReadTimeout(MgoConfig.timeout);
				// Output makes this a POST that carries the JSON body.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
				// The \A delimiter makes next() return the whole body as one token. An empty body
				// gives "", which fails to parse. An error status makes getInputStream throw. Both
				// cases end in a null reply.
				Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				answer = new JSONObject(in.hasNext() ? in.next() : "");
			} catch (Exception e) {
				Log.d("DEBUG_MSG", url + " failed: " + e);
			}
			final JSONObject json = answer;
			// answer is copied to a final local so the lambda can capture it.
			main.post(() -> reply.onReply(json));
		}).start();
	}
}
