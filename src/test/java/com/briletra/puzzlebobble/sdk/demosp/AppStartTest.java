/*
 * Launches PortraitSdkUserActivity under Robolectric with a VIEW intent. What reached Unity is
 * read back from the log that UnityPlayer writes under its tag. The tests cover the invite link,
 * which SDKWX holds until SetCanAccept and forwards once, and the SDK360API callbacks, each mapped
 * to one method on 360SDK_GameObject.
 */
package com.briletra.puzzlebobble.sdk.demosp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.briletra.puzzlebobble.sdk.demosp.activity.PortraitSdkUserActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The app's start, invite links and native events to Unity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Carries a uid parameter; linkWithoutUidIsNotHeld shows that a link without one is not
	 * forwarded.
	 */
	static final String INVITE = "puzzlebobble://invite?uid=4711";

	/** What reached Unity, as "gameObject.method(argument)". */
	static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static ActivityController<PortraitSdkUserActivity> launch(String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		return Robolectric.buildActivity(PortraitSdkUserActivity.class, intent).setup();
	}

	@Before
	public void clearLog() {
		// Clears the log so that the messages checked come only from the current test.
		ShadowLog.clear();
	}

	@Test
	public void inviteLinkReachesUnityOnceAndOtherIntentsChangeNothing() {
		ActivityController<PortraitSdkUserActivity> app = launch(INVITE);
		assertNotNull(SDKWX.getInstance().api);
		// Neither a non-invite link nor a MAIN intent may replace the held invite, and the second
		// SetCanAccept must not send it again.
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("puzzlebobble://open")));
		app.newIntent(new Intent(Intent.ACTION_MAIN));

		SDKWX.getInstance().SetCanAccept();
		SDKWX.getInstance().SetCanAccept();

		assertEquals(Arrays.asList("360SDK_GameObject.OnOpenUrl(" + INVITE + ")"), unityMessages());
	}

	@Test
	public void linkWithoutUidIsNotHeld() {
		launch("puzzlebobble://invite?user=4711");
		SDKWX.getInstance().SetCanAccept();

		assertTrue(unityMessages().isEmpty());
	}

	@Test
	public void nativeEventsReachUnityUnderTheirMethodNames() {
		launch("puzzlebobble://open");
		Location location = new Location("gps");
		location.setLatitude(31.25);
		location.setLongitude(121.5);

		SDK360API api = SDK360API.getInstance();
		api.updateLocation(location);
		// A null location still sends setLocation, with an empty argument.
		api.updateLocation(null);
		api.updateShake();
		api.updateLoading();
		api.onPayOK("order-1");
		api.onPayError("declined");
		api.onUpdateLogoutData("bye");
		api.onResumeGame();
		api.onCancelSdkLoginData("cancel");

		// One message per call, in call order.
		assertEquals(Arrays.asList(
				"360SDK_GameObject.setLocation(31.25 121.5)",
				"360SDK_GameObject.setLocation()",
				"360SDK_GameObject.setShaky()",
				"360SDK_GameObject.setLoading()",
				"360SDK_GameObject.On360SDKPayOk(order-1)",
				"360SDK_GameObject.On360SDKPayError(declined)",
				"360SDK_GameObject.setLogout(bye)",
				"360SDK_GameObject.setGameResume()",
				"360SDK_GameObject.cancelLogin()"), unityMessages());
	}
}
