/*
 * Sends every adapter log line to Android's info level under the single tag GYYX_SDK.
 */
package cn.mividor.extension.util;

import android.util.Log;

public class LogUtil {
	public static void i(String message) {
		Log.i("GYYX_SDK", message);
	}
}
