/*
 * Passes debug and error messages to Android's Log under the caller's tag.
 */
package com.altetix.sdk.analystic;

import android.util.Log;

public class Logger2 {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
