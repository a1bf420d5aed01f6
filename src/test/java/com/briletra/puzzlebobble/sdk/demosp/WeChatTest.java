/*
 * Exercises SDKWX's WeChat calls under Robolectric. WeChat counts as installed once the shadow
 * package manager holds a com.tencent.mm package. A share goes out as the Intent that the WeChat
 * API starts, and the test reads that Intent's extras. The thumbnail is fetched over HTTP, from a
 * local server or from a closed port. Each test launches the activity first, so SDKWX is set up
 * with it before the call.
 */
package com.briletra.puzzlebobble.sdk.demosp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.cyvonor.puzzlebobble.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The WeChat check, sharing and WeChat's callback. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

	Application app;

	@Before
	public void setUp() {
		ShadowLog.clear();
		app = RuntimeEnvironment.getApplication();
	}

	void installWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// After installPackage, getPackageInfo finds the package, and that lookup is how the
		// WeChat API tells whether WeChat is installed.
		shadowOf(app.getPackageManager()).installPackage(weChat);
	}

	@Test
	public void isWXOKTellsWhetherWeChatIsInstalled() {
		AppStartTest.launch("puzzlebobble://open");
		SDKWX.getInstance().isWXOK();

		// isWXOK is asked once before and once after the install, each time after a fresh launch,
		// and must answer false and then true.
		installWeChat();
		AppStartTest.launch("puzzlebobble://open");
		SDKWX.getInstance().isWXOK();

		assertEquals(Arrays.asList("360SDK_GameObject.setWXOK(false)",
				"360SDK_GameObject.setWXOK(true)"), AppStartTest.unityMessages());
	}

	@Test
	public void shareLinkToTimelineCarriesAThumbnailScaledTo100() throws Exception {
		// A 240x160 PNG, wider than tall, must arrive as a 100x100 thumbnail, so the scaling goes
		// to a fixed square and does not keep the aspect ratio.
		BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] body = png.toByteArray();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/thumb.png", exchange -> {
			// The length is sent up front, so the client reads exactly the PNG bytes.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		installWeChat();
		AppStartTest.launch("puzzlebobble://open");
		try {
			SDKWX.getInstance().shareLinkToTL("Bubbles", "Beat my score",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/thumb.png",
					"https://game.example/invite?uid=4711");
		} finally {
			// The server stops right after the call, so shareLinkToTL must fetch the thumbnail
			// before it returns.
			server.stop(0);
		}

		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		// Scene 1 is the timeline, as SendMessageToWX.Req defines it.
		assertEquals(1, sent.getIntExtra("scene", -1));
		assertEquals("https://game.example/invite?uid=4711", sent.getStringExtra("webpageUrl"));
		assertEquals("Bubbles", sent.getStringExtra("title"));
		assertEquals("Beat my score", sent.getStringExtra("description"));
		assertEquals(100, sent.getIntExtra("thumbWidth", -1));
		assertEquals(100, sent.getIntExtra("thumbHeight", -1));
	}

	@Test
	public void shareImageToChatGoesWithoutThumbnailItCannotFetch() throws Exception {
		int closedPort;
		// The socket closes at the end of the try, which leaves a port that nothing listens on.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		installWeChat();
		AppStartTest.launch("puzzlebobble://open");
		SDKWX.getInstance().shareImgToS("Bubbles", "My board",
				"http://127.0.0.1:" + closedPort + "/thumb.png", "https://game.example/board.png");

		Intent sent = shadowOf(app).getNextStartedActivity();
		// Scene 0 is a chat.
		assertEquals(0, sent.getIntExtra("scene", -1));
		assertEquals("https://game.example/board.png", sent.getStringExtra("imageUrl"));
		// With no thumb extra, the failed fetch left the thumbnail unset and the share still went
		// out.
		assertFalse(sent.hasExtra("thumbWidth"));
	}

	@Test
	public void weChatCallsBackThroughTheDeclaredEntryActivity() throws Exception {
		ComponentName entry = new ComponentName(app, WXEntryActivity.class);
		// WeChat starts this activity from its own process, which Android allows only when the
		// manifest exports it.
		assertTrue(app.getPackageManager().getActivityInfo(entry, 0).exported);

		Activity activity = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().setComponent(entry)).setup().get();
		// The entry activity must finish itself while it is set up.
		assertTrue(activity.isFinishing());
	}
}
