/*
 * Stand-in for the WeChat SDK's image message object (WeChat is not part of this project).
 */
package com.tencent.mm.sdk.modelmsg;

import android.content.Intent;

public class WXImageObject implements WXMediaMessage.MediaObject {

	public String imageUrl;
	public String imagePath;

	@Override
	public void putInto(Intent intent) {
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("imagePath", imagePath);
	}
}
