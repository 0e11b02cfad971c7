/*
 * Static spinner dialogs kept in a map keyed by Context, so each Context has at most one. show
 * adds an entry and dismiss removes it. ApiCallback pairs the two calls around a request.
 */
package com.belvebex.cleanrecycling.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A spinner over the screen, at most one per Context. Call on the main thread.
 */
public class LoadingDialog {

	/**
	 * There is one entry per Context; dismiss always removes the entry, whether or not its dialog
	 * is still showing.
	 */
	private static final Map<Context, Dialog> dialogs = new WeakHashMap<Context, Dialog>();

	/**
	 * Does nothing while the Context's dialog is up, or when the Context is a finishing activity,
	 * which can no longer add a window.
	 */
	public static void show(Context context, DialogState state) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (isShowing(context)) {
			return;
		}
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar progressBar = new ProgressBar(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		progressBar.setPadding(padding, padding, padding, padding);
		dialog.setContentView(progressBar);
		// For ClearCancel the dialog is not cancelable; it is the only state there is.
		dialog.setCancelable(state != DialogState.ClearCancel);
		// An old entry for this Context whose dialog is no longer showing is replaced here.
		dialogs.put(context, dialog);
		dialog.show();
	}

	public static boolean isShowing(Context context) {
		Dialog dialog = dialogs.get(context);
		return dialog != null && dialog.isShowing();
	}

	public static void dismiss(Context context) {
		// A second dismiss finds no entry and does nothing.
		Dialog dialog = dialogs.remove(context);
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// The activity was destroyed first and took the dialog's window with it.
			}
		}
	}
}
