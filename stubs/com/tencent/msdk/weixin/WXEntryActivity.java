/*
 * Stand-in for the MSDK's WeChat callback activity (the MSDK is not part of this project): it
 * logs the intent that WeChat called back with and finishes.
 */
package com.tencent.msdk.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("WXEntryActivity", "WeChat callback: " + getIntent() + " " + getIntent().getExtras());
		finish();
	}
}
