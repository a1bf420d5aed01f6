/*
 * Stand-in for the WeChat SDK's send-message request (WeChat is not part of this project).
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		/** 0: a chat, 1: the timeline. */
		public int scene;
	}
}
