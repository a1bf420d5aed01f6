/*
 * Stand-in for the WeChat SDK's web page message object (WeChat is not part of this project).
 */
package com.tencent.mm.sdk.modelmsg;

import android.content.Intent;

public class WXWebpageObject implements WXMediaMessage.MediaObject {

	public String webpageUrl;

	@Override
	public void putInto(Intent intent) {
		intent.putExtra("webpageUrl", webpageUrl);
	}
}
