/*
 * Checks the device fingerprint under Robolectric. Shadows fix the Wi-Fi MAC, the subscriber id
 * and the device id, then the test builds the expected hash itself and compares.
 */
package com.altetix.sdk.analystic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** The device fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFingerprintTest {

	@Test
	public void fingerprintIsSha256HexOfMacBluetoothImsiAndImei() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted so that the code may read the subscriber id and device id.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("00:1a:2b:3c:4d:5e");
		shadowOf((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setDeviceId("860000000000001");

		// The expected input joins four parts with no separators: the MAC's twelve hex digits read
		// as one decimal number, a fixed second part, the subscriber id and the device id.
		String input = Long.parseLong("001a2b3c4d5e", 16) + "261594956635395" + "460001234567890" + "860000000000001";
		byte[] sha256 = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
		// BigInteger(1, ...) reads the digest as positive, and %064x pads it with leading zeros to
		// exactly 64 lowercase hex digits.
		assertEquals(String.format("%064x", new BigInteger(1, sha256)), DeviceFingerprint.getDeviceFingerprint(app));
	}
}
