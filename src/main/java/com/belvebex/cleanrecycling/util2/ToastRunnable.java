package com.belvebex.cleanrecycling.util2;

import android.widget.Toast;

import com.belvebex.cleanrecycling.global.MyApplication;

/**
 * Shows one short toast with the stored message using the application instance as context;
 * MainThreadToast posts it so it runs on the main thread.
 */
class ToastRunnable implements Runnable {
	private final String msg;

	ToastRunnable(String msg) {
		this.msg = msg;
	}

	@Override
	public void run() {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT)
				.show();
	}

}
