/*
 * Stateless static helpers: an MD5 hex digest used as the request signature, single-line Base64
 * for header values, a JVM-wide switch that turns HTTP keep-alive off, and an API-level check.
 * Only prepareNetworkAccess has a lasting effect, and it applies to every later connection in the
 * process.
 */
package com.misatia.fashionblogs.util;

import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes; the request signature sent as _d.
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops a negative byte from sign-extending, so byte -1 prints
				// "ff". The %02x pattern pads 0x0a to "0a", so the 16-byte digest always gives 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Base64 of the UTF-8 bytes on one line, so it can travel in a header.
	 */
	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	// connection reuse is disabled before each download
	public static void prepareNetworkAccess() {
		System.setProperty("http.keepAlive", "false");
	}

	// view property animations (View.animate) need API 12
	public static boolean canAnimateViews() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}
}
