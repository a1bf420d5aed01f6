/*
 * Stand-in for the WeChat SDK's text message object (WeChat is not part of this project).
 */
package com.tencent.mm.sdk.modelmsg;

import android.content.Intent;

public class WXTextObject implements WXMediaMessage.MediaObject {

	public String text;

	@Override
	public void putInto(Intent intent) {
		intent.putExtra("text", text);
	}
}
