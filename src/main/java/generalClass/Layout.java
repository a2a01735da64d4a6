package generalClass;

import android.webkit.WebView;

import org.json.JSONObject;

/** The login screen's part that the settings fill: the agreement page in its WebView. */
public class Layout {
	private WebView webView;
	private String url;

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	/** A saved login goes to the game without the login screen. */
	public boolean getDirectToGameSetting() {
		return !GameSDK.getInstance().getMgoUid().isEmpty();
	}

	public void setUrl(JSONObject settings) {
		url = settings.optString("agreementUrl");
	}

	public void showWebView(JSONObject settings) {
		setUrl(settings);
		webView.loadUrl(url);
	}
}
