/*
 * Answers questions about the device from its Context. Two of them check the active network:
 * whether it is connected, and whether it is a connected Wi-Fi network. Both read the same active
 * NetworkInfo and treat a missing one as no network. The third gives the app id that the
 * application meta-data holds under ALTETIX_APP_ID.
 */
package com.altetix.sdk.analystic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/** Name of the application meta-data that holds the app id. */
	public static final String APP_ID_KEY = "ALTETIX_APP_ID";

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getAppId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A value that is only digits comes back from the meta-data as a number, not a String,
			// so it goes through toString rather than a cast.
			Object appId = (null == info.metaData) ? null : info.metaData.get(APP_ID_KEY);
			if (appId != null) {
				return appId.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing meta-data bundle, a missing key and a failed package lookup all end here, so
		// getAppId never returns null.
		return "";
	}
}
