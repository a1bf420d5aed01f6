/*
 * Stand-in for the WeChat SDK's API interface (WeChat is not part of this project): only the
 * members that the game calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	/** Answers whether WeChat is installed, so that the app can talk to it. */
	boolean registerApp(String appId);

	/** Hands the message to WeChat; answers false when WeChat is not installed. */
	boolean sendReq(SendMessageToWX.Req req);
}
