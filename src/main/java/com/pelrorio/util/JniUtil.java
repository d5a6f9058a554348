/*
 * Loads the native-lib library when the class is first initialized and declares string methods
 * implemented in it; getSecret and getGiftSecret need a JniUtil instance, while the rest are
 * static.
 */
package com.pelrorio.util;

import android.content.Context;

public class JniUtil {
	static {
		System.loadLibrary("native-lib");
	}

	public static native String encode(Context context, String data);

	public static native String decode(Context context, String data);

	public native String getSecret();

	public native String getGiftSecret();

	public static native String encodeKey(Context context,String key,String data);
	public static native String decodeKey(Context context,String key,String data);

	public static native String getPublicRsaKey(Context context);

	public static native String getPrivateRsaKey(Context context);
}
