/*
 * Both logging methods have empty bodies, so calls to them have no effect.
 */
package com.belvebex.cleanrecycling.util2;

public class LogUtil {

	public static void logInfo(String tag, String text) {
	}

	public static void logDebug(String tag, String text) {
	}


}
