package com.briletra.puzzlebobble.sdk.demosp.utils;

import android.util.Log;

public class Debugger {
	
	// When set, the bridges to Unity return without forwarding anything.
	public static final boolean TEST = false;
	
	public static final String TAG = "PuzzleBobble";
	
	/**
	 * The tag is passed to Log.d as given; TAG is not applied.
	 */
	public static void log(String tag, String message)
	{
		Log.d(tag, message);
	}
}
