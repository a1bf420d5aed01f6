/*
 * Stand-in for the Unity engine's UnityPlayer: the engine is not part of this project. Each
 * message that the Java side sends to a Unity game object is written to the Android log under
 * the tag "Unity", so that a run shows what reached Unity.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String argument) {
		Log.i(TAG, gameObject + "." + method + "(" + argument + ")");
	}
}
