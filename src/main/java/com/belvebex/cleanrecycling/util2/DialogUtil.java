/*
 * Builds and immediately shows a two-button confirmation dialog from dialog_layout with the given
 * message. The caller's listeners are attached to the confirm and cancel views; the dialog does
 * not dismiss itself on those clicks, so the listeners or the caller holding the returned dialog
 * must do it.
 */
package com.belvebex.cleanrecycling.util2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvebex.cleanrecycling.R;

public class DialogUtil {

    public static Dialog showConfirmDialog(Context context, String message,
            View.OnClickListener onConfirmListener,
            View.OnClickListener onCancelListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        Dialog dialog = new Dialog(context, R.style.AlertActivity_AlertStyle);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        tvMsg.setText(message);
        view.findViewById(R.id.tvMsg_action_cancel).setOnClickListener(onCancelListener);
        view.findViewById(R.id.tvMsg_action).setOnClickListener(onConfirmListener);
        dialog.setContentView(view);
        // Touches outside the dialog are ignored, but the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
}
