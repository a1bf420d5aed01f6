/*
 * Stand-in for the WeChat SDK's API factory (WeChat is not part of this project). The API it
 * makes looks for the WeChat app (package com.tencent.mm) on the device and hands it each
 * message as an Intent whose extras carry the message's fields.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// checkSignature is ignored here; WeChat's SDK then checks WeChat's app signature.
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {

		private final Context context;
		private final String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		private boolean isWXInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean registerApp(String appId) {
			return isWXInstalled();
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			if (!isWXInstalled()) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WECHAT_PACKAGE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("appId", appId);
			intent.putExtra("transaction", req.transaction);
			intent.putExtra("scene", req.scene);
			req.message.putInto(intent);
			context.startActivity(intent);
			return true;
		}
	}
}
