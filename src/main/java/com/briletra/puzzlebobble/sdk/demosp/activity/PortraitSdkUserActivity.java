package com.briletra.puzzlebobble.sdk.demosp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briletra.puzzlebobble.sdk.demosp.SDK360API;
import com.briletra.puzzlebobble.sdk.demosp.SDKWX;

/**
 * The launcher: sets up the bridges and hands each intent to the invite check.
 */
public class PortraitSdkUserActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SDK360API.getInstance().init(this);
		SDKWX.getInstance().init(this);
		// The launch intent counts too, so an invite link that starts the app is checked.
		SDKWX.getInstance().SetInviteUrlIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Links reaching the running activity come here, not to onCreate.
		SDKWX.getInstance().SetInviteUrlIntent(intent);
	}
}
