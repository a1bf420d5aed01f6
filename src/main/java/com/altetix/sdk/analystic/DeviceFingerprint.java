/*
 * Builds a device identifier by joining the Wi-Fi hardware address (as a decimal number), a
 * constant, the subscriber ID and the device ID, then hashing that text with SHA-256 and turning
 * the digest back into a string through ByteCodec. The three MessageDigest objects are created
 * once in the static block and shared by every call. digest picks one of them by algorithm name,
 * resets it and feeds it the requested slice. getDeviceFingerprint can block, because it sleeps
 * one second between retries of the address read.
 */
package com.altetix.sdk.analystic;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceFingerprint {

	private static MessageDigest md5Digest;
	private static MessageDigest sha1Digest;
	private static MessageDigest sha256Digest;

	static {
		md5Digest = createDigest("MD5");
		sha1Digest = createDigest("SHA-1");
		sha256Digest = createDigest("SHA-256");
	}

	public static final String getDeviceFingerprint(Context context) {
		WifiManager wifiMan = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String macAddr = readMacAddressForceWifi(wifiMan);
		int attempt = 0;
		// attempt++ < 10 allows ten retries after the first read, so a device with no readable
		// address waits about ten seconds before the fallback value is used; the retries do not
		// toggle Wi-Fi.
		while (null == macAddr && attempt++ < 10) {
			SystemClock.sleep(1000);
			macAddr = readMacAddress(wifiMan);
		}

		// fallback value used when no hardware address can be read
		long wifiMACAddr = 85630143408287L;
		if (macAddr != null) {
			// Colons are stripped and the twelve hex digits are parsed in base 16, so
			// 00:11:22:33:44:55 becomes 73588229205, which is later appended in decimal.
			wifiMACAddr = Long.parseLong(macAddr.replaceAll(":", ""), 16);

		}

		// This part is a constant, so it adds the same digits on every device.
		long bluetoothMACAddr = 261594956635395L;

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// A missing ID becomes an empty string, so the joined text never contains the word null.
		String telIMSI = (null == tm.getSubscriberId()) ? "" : tm
				.getSubscriberId();
		String telIMEI = (null == tm.getDeviceId()) ? "" : tm.getDeviceId();

		StringBuilder sb = new StringBuilder();
		sb.append(wifiMACAddr).append(bluetoothMACAddr).append(telIMSI)
				.append(telIMEI);
		String strToDigest = sb.toString();
		byte[] bytes = ByteCodec.stringToBytes(strToDigest);
		byte[] digested = sha256(bytes);
		String digestedFp = ByteCodec.bytesToString(digested);
		return digestedFp;
	}

	public static String readMacAddress(WifiManager wifiMgr) {
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		String macAddr = wifiInfo.getMacAddress();
		return macAddr;
	}

	public static String readMacAddressForceWifi(WifiManager wifiMgr) {
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		String macAddr = wifiInfo.getMacAddress();
		// Only when no address is reported and Wi-Fi is off is the radio switched on and straight
		// back off before the connection info is read again.
		if (null == macAddr && !wifiMgr.isWifiEnabled()) {
			wifiMgr.setWifiEnabled(true);
			wifiMgr.setWifiEnabled(false);
			wifiInfo = wifiMgr.getConnectionInfo();
			macAddr = wifiInfo.getMacAddress();
		}
		return macAddr;
	}

	public static final byte[] sha256(byte[] input) {
		return digest("SHA-256", input);
	}

	private static final byte[] digest(String algorithm, byte[] src) {
		return digest(algorithm, src, 0, src.length);
	}

	private static final byte[] digest(String algorithm, byte[] src, int start,
			int len) {
		byte dst[];
		if (src == null || algorithm == null)
			throw new NullPointerException();
		if (src.length < len || len <= 0 || start < 0 || start >= len)
			throw new ArrayIndexOutOfBoundsException();
		MessageDigest digest = null;
		String upperName = algorithm.toUpperCase();
		// Names are matched case-insensitively, and any other algorithm is rejected.
		if ("MD5".equals(upperName))
			digest = md5Digest;
		else if ("SHA-1".equals(upperName))
			digest = sha1Digest;
		else if ("SHA-256".equals(upperName))
			digest = sha256Digest;
		else {
			throw new IllegalArgumentException();
		}
		// reset discards any data left in the shared digest before the new bytes go in.
		digest.reset();
		digest.update(src, start, len);
		dst = digest.digest();
		return dst;
	}

	private static final MessageDigest createDigest(String digestName) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance(digestName);
		} catch (NoSuchAlgorithmException e) {
			// An unsupported algorithm leaves the matching static field null.
			messageDigest = null;
		}
		return messageDigest;
	}

}
