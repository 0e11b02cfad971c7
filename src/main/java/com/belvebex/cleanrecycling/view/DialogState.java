package com.belvebex.cleanrecycling.view;

/**
 * How a LoadingDialog may be closed.
 */
public enum DialogState {
	/**
	 * Neither a touch outside nor the back key closes it; only LoadingDialog.dismiss does.
	 */
	ClearCancel
}
