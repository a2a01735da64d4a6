package channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import generalClass.GameSDK;

import unity_plugin.FacebookSharePlugin;
import unity_plugin.LineSharePlugin;

/** A share to friends on platform "fb" (Facebook's share screen) or "line" (the LINE app). */
public class ShareInfo {
	private Context context;
	private String platform;
	private String title;
	private String content;
	private String contentUrl;
	private String imageUrl;
	private FacebookSharePlugin facebookSharePlugin;
	private LineSharePlugin lineSharePlugin;

	public void setContext(Context context) { this.context = context; }

	public void setPlatform(String platform) { this.platform = platform; }

	public void setTitle(String title) { this.title = title; }

	public void setContent(String content) { this.content = content; }

	public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }

	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

	public void setFacebookSharePlugin(FacebookSharePlugin facebookSharePlugin) { this.facebookSharePlugin = facebookSharePlugin; }

	public void setLineSharePlugin(LineSharePlugin lineSharePlugin) { this.lineSharePlugin = lineSharePlugin; }

	public void shareToFriends() {
		// Any other platform, null included, does nothing and calls neither plug-in.
		if ("fb".equals(platform)) {
			ShareDialog shareDialog = new ShareDialog((Activity) context);
			// The dialog's result comes through the callback manager kept by GameSDK's Facebook
			// part, so it reaches facebookSharePlugin only when the activity result is passed to
			// that manager.
			shareDialog.registerCallback(GameSDK.getInstance().getMGOFacebook().getCallbackManager(), facebookSharePlugin);
			shareDialog.show(new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(contentUrl))
					.setContentTitle(title)
					.setContentDescription(content)
					.setImageUrl(Uri.parse(imageUrl))
					.build());
		} else if ("line".equals(platform)) {
			// Uri.encode escapes the text so that it fits in the path; for example "a b" becomes
			// "a%20b".
			Intent line = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + Uri.encode(content)));
			// resolveActivity returns null when no app handles the line scheme. That case is
			// reported as not installed, so startActivity is never called without a handler.
			if (line.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(line);
				// Success means only that LINE was opened; this code learns nothing about whether
				// the message was sent.
				lineSharePlugin.onSuccess("1", "LINE opened");
			} else {
				lineSharePlugin.onError("-1", "LINE is not installed");
			}
		}
	}
}
