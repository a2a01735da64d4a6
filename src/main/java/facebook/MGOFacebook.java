package facebook;

import com.facebook.CallbackManager;

/**
 * Facebook logic: its settings for the login screen, and the callback manager that Facebook's
 * answers go through.
 */
public class MGOFacebook {
	private Boolean isHiddenLogin = true;
	private String inviteUrl;
	private String shareUrl;
	private CallbackManager callbackManager;

	public void setHiddenLogin(Boolean isHiddenLogin) {
		this.isHiddenLogin = isHiddenLogin;
	}

	public void setUrl(String inviteUrl, String shareUrl) {
		this.inviteUrl = inviteUrl;
		this.shareUrl = shareUrl;
	}

	/** The login screen holds no Facebook button, so there is nothing to show or hide. */
	public void refreshView() {
	}

	public void setCallbackManager(CallbackManager callbackManager) {
		this.callbackManager = callbackManager;
	}

	public CallbackManager getCallbackManager() {
		return callbackManager;
	}
}
