/*
 * Holds unrelated static helpers: a click debounce check, an MD5 hex digest, a stream-to-array
 * reader and a heuristic UTF-8 test.
 */
package com.xf.bridge.tool;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	private static long lastClickTime;

	/**
	 * The timestamp moves only on an accepted click, so clicks at 1000, 1300 and 1600 ms return
	 * false, true, false.
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	//md5摘要
	public static String md5(String string) {
		// Null or empty input returns an empty string; otherwise the result is 32 lowercase hex
		// characters.
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(string.getBytes());
			String result = "";
			for (byte b : bytes) {
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result += temp;
			}
			return result;

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 字节流转字节数组
	public static byte[] InputStreamToByte(InputStream is) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte data[] = bytestream.toByteArray();
		bytestream.close();
		return data;
	}

	public static boolean isUTF8(byte[] rawtext) {
		int score = 0;
		int i, rawtextlen = 0;
		int goodbytes = 0, asciibytes = 0;

		// Check to see if characters fit into acceptable ranges
		rawtextlen = rawtext.length;
		for (i = 0; i < rawtextlen; i++) {
			// Bytes are signed: -64..-33 are lead bytes 0xC0..0xDF, -32..-17 are 0xE0..0xEF, and
			// -128..-65 are continuation bytes 0x80..0xBF.
			if ((rawtext[i] & (byte) 0x7F) == rawtext[i]) { // One byte
				asciibytes++;
				// Ignore ASCII, can throw off count
			} else if (-64 <= rawtext[i] && rawtext[i] <= -33
					&&
					// Two bytes
					i + 1 < rawtextlen && -128 <= rawtext[i + 1]
					&& rawtext[i + 1] <= -65) {
				goodbytes += 2;
				i++;
			} else if (-32 <= rawtext[i] && rawtext[i] <= -17
					&&
					// Three bytes
					i + 2 < rawtextlen && -128 <= rawtext[i + 1]
					&& rawtext[i + 1] <= -65 && -128 <= rawtext[i + 2]
					&& rawtext[i + 2] <= -65) {
				goodbytes += 3;
				i += 2;
			}
		}

		// An all-ASCII or empty array passes here, which also prevents division by zero below.
		if (asciibytes == rawtextlen) {
			return true;
		}

		// Score is the percent of non-ASCII bytes inside valid sequences. Example: 40 non-ASCII
		// bytes with 39 good gives 97, accepted because goodbytes exceeds 30.
		score = 100 * goodbytes / (rawtextlen - asciibytes);

		// Allows for some (few) bad formed sequences
		if (score > 98) {
			return true;
		} else if (score > 95 && goodbytes > 30) {
			return true;
		} else {
			return false;
		}

	}
}
