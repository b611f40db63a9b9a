/*
 * Passes messages to android.util.Log at debug and error level, unfiltered.
 */
package com.bririvik.sdk2.util;

import android.util.Log;

public class LogUtil {
	public static void d(String strTag, String strMsg) {
		Log.d(strTag, strMsg);
	}

	public static void e(String strTag, String strMsg) {
		Log.e(strTag, strMsg);
	}
}
