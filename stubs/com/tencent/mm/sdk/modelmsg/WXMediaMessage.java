/*
 * Stand-in for the WeChat SDK's media message (WeChat is not part of this project).
 */
package com.tencent.mm.sdk.modelmsg;

import android.content.Intent;
import android.graphics.Bitmap;

public class WXMediaMessage {

	/** What a message carries: text, an image or a web page. */
	public interface MediaObject {
		void putInto(Intent intent);
	}

	public String title;
	public String description;
	public MediaObject mediaObject;
	private Bitmap thumb;

	/**
	 * Keeps the Bitmap; WeChat's SDK turns it into thumbData bytes.
	 */
	public void setThumbImage(Bitmap thumb) {
		this.thumb = thumb;
	}

	/** Writes the message into the Intent that goes to WeChat. */
	public void putInto(Intent intent) {
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		if (mediaObject != null) {
			mediaObject.putInto(intent);
		}
		if (thumb != null) {
			intent.putExtra("thumbWidth", thumb.getWidth());
			intent.putExtra("thumbHeight", thumb.getHeight());
		}
	}
}
