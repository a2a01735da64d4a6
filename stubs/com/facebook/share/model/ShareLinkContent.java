package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK: a link to share, with its title, description and image. */
public class ShareLinkContent {
	Uri contentUrl, imageUrl;
	String title, description;

	public Uri getContentUrl() { return contentUrl; }
	public Uri getImageUrl() { return imageUrl; }
	public String getContentTitle() { return title; }
	public String getContentDescription() { return description; }

	public static class Builder {
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentUrl(Uri url) { content.contentUrl = url; return this; }
		public Builder setImageUrl(Uri url) { content.imageUrl = url; return this; }
		public Builder setContentTitle(String title) { content.title = title; return this; }
		public Builder setContentDescription(String description) { content.description = description; return this; }
		/**
		 * Unlike Facebook's build, which makes a new object, this returns the builder's own
		 * instance.
		 */
		public ShareLinkContent build() { return content; }
	}
}
