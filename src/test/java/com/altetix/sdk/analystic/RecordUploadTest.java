/*
 * Drives RecordUploadHandler.addRecord end to end against a local HttpServer whose port goes into
 * ServerConfig.baseUrl. Each test checks where records end up: in RecordCache, or in a POST body
 * that is a JSON array of records. The handler stores each body and App-id header and answers with
 * the status field. It can also hold its answer on a latch, so that a record is added mid-upload.
 * Shadowed connectivity chooses no network, Wi-Fi or mobile data.
 */
package com.altetix.sdk.analystic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Records go through addRecord and the TaskLoop to the cache or the server. */
@RunWith(RobolectricTestRunner.class)
public class RecordUploadTest {

	Application app;
	HttpServer server;
	/** Bodies and App-id headers of the posts that reached the server. */
	final List<String> bodies = new CopyOnWriteArrayList<String>();
	final List<String> appIds = new CopyOnWriteArrayList<String>();
	/**
	 * Read on the server's handler thread, so a value the test sets must be volatile to be seen
	 * there.
	 */
	volatile int status = 200;
	/** Holds the server's answer until released. */
	final CountDownLatch answer = new CountDownLatch(1);
	/**
	 * Set before the first post to make the handler block on the answer latch.
	 */
	volatile boolean holdAnswer;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Port 0 takes any free port, which setUp then writes into ServerConfig.baseUrl.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			appIds.add(exchange.getRequestHeaders().getFirst("App-id"));
			try {
				if (holdAnswer) answer.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		ServerConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		// Releases any handler still blocked on the latch before the server stops.
		answer.countDown();
		server.stop(0);
	}

	void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// A negative type leaves no active network, which NetworkUtil reads as offline; any other
		// type gives a connected network of that type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	String cache() throws Exception {
		return RecordCache.INSTANCE.read(app);
	}

	static UploadRecord record(String name, int size) {
		return new UploadRecord(name, Collections.singletonMap("data", "x".repeat(size)));
	}

	/** Adds the record, then waits until the condition holds and the TaskLoop waits for work. */
	void addAndAwait(UploadRecord record, Callable<Boolean> done) throws Exception {
		RecordUploadHandler.getInstance().addRecord(app, record);
		await(() -> done.call() && TaskLoop.getInstance().getState() == Thread.State.WAITING);
	}

	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20 * 1000;
		while (!done.call()) {
			// Fails after 20 seconds instead of hanging, polling every 20 ms until then.
			assertTrue("the TaskLoop did not handle the record", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void cachedWithoutNetworkThenUploadedOnWifiCachedRecordsFirst() throws Exception {
		// With no network the record only lands in the cache. Once Wi-Fi is up, the next add sends
		// one body with the cached record first and the new one second, and empties the cache.
		network(-1);
		addAndAwait(record("first", 1), () -> cache().contains("first"));
		assertTrue(bodies.isEmpty());

		network(ConnectivityManager.TYPE_WIFI);
		addAndAwait(record("second", 1), () -> bodies.size() == 1);

		JSONArray sent = new JSONArray(bodies.get(0));
		assertEquals(2, sent.length());
		assertEquals("first", sent.getJSONObject(0).getString("name"));
		assertEquals("second", sent.getJSONObject(1).getString("name"));
		assertEquals("YOUR_APP_ID", appIds.get(0));
		assertEquals("", cache());
	}

	@Test
	public void onMobileDataSmallBatchesWaitAndLargeOnesGoUp() throws Exception {
		// On mobile data a record with 10 characters of data stays cached. Adding one with 2048
		// characters then sends both in one post, so the size limit lies between the two.
		network(ConnectivityManager.TYPE_MOBILE);
		addAndAwait(record("small", 10), () -> cache().contains("small"));
		assertTrue(bodies.isEmpty());

		addAndAwait(record("large", 2048), () -> bodies.size() == 1);

		assertEquals(2, new JSONArray(bodies.get(0)).length());
		assertEquals("", cache());
	}

	@Test
	public void refusedOrUnreachableUploadKeepsTheNewRecordsInTheCache() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		// A 500 answer still counts as a post received, but the record must stay cached.
		status = 500;
		addAndAwait(record("refused", 1), () -> cache().contains("refused"));
		assertEquals(1, bodies.size());

		// Closing the socket at the end of the try leaves a port that nothing listens on, so the
		// next upload cannot connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			ServerConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
		}
		addAndAwait(record("unreachable", 1), () -> cache().contains("unreachable"));
		// The record the server refused earlier is still cached beside the new one.
		assertTrue(cache().contains("refused"));
	}

	@Test
	public void recordAddedWhileAnUploadRunsGoesUpInTheNextRound() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		// The first post waits on the latch, so "during" is added while it is pending. It must
		// then go up alone, at the head of a second post.
		holdAnswer = true;
		RecordUploadHandler.getInstance().addRecord(app, record("first", 1));
		await(() -> bodies.size() == 1);
		RecordUploadHandler.getInstance().addRecord(app, record("during", 1));
		answer.countDown();

		await(() -> bodies.size() == 2);
		assertEquals("during", new JSONArray(bodies.get(1)).getJSONObject(0).getString("name"));
	}
}
