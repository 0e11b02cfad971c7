/*
 * Callback base for the app's requests: it can show a loading dialog as soon as it is built,
 * closes it in onAfter, and passes the reply on to onSuccess.
 */
package com.belvebex.cleanrecycling.net.callback;

import android.content.Context;

import com.belvebex.cleanrecycling.view.DialogState;
import com.belvebex.cleanrecycling.view.LoadingDialog;

/**
 * Base of the app's callbacks. The reply body arrives as a String in onSuccess (or onResponse when
 * overridden).
 */
public abstract class ApiCallback extends ResultCallback {

	/**
	 * The context is kept because LoadingDialog finds its dialog by Context, so onAfter has to
	 * dismiss with the same one that show used.
	 */
	private final Context context;
	private final boolean showLoading;

	public ApiCallback(Context context) {
		// With this constructor the loading dialog is shown.
		this(context, true);
	}

	/**
	 * Callbacks are built where the request is sent, so with showLoading the loading dialog opens
	 * here and onAfter closes it once the reply or the error is in.
	 */
	public ApiCallback(Context context, boolean showLoading) {
		this.context = context;
		this.showLoading = showLoading;
		if (showLoading) {
			LoadingDialog.show(context, DialogState.ClearCancel);
		}
	}

	@Override
	public void onAfter() {
		if (showLoading) {
			LoadingDialog.dismiss(context);
		}
	}

	/**
	 * Subclasses normally override onSuccess; any that override onResponse itself skip this
	 * forwarding.
	 */
	@Override
	public void onResponse(Object response) {
		onSuccess(response);
	}

	/**
	 * The default does nothing, so a subclass that only cares about errors does not need to
	 * override it.
	 */
	public void onSuccess(Object response) {
	}
}
