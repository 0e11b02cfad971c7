/*
 * Shows a short toast from any thread by posting a ToastRunnable to a Handler on the main looper;
 * null or empty messages are ignored.
 */
package com.belvebex.cleanrecycling.util2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MainThreadToast {

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			mainHandler.post(new ToastRunnable(msg));
		}
	}

}
