/*
 * Builds a dialog around an inflated layout, writes the title and message into its two text views
 * and wires three buttons before showing it. The confirm and close buttons get handlers built from
 * the caller's listener and the dialog, or from the dialog alone; cancel calls the listener's
 * doNegative and then dismisses.
 */
package com.wellevio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenbelix.reader.R;

/**
 * Prompt dialog: title, content, OK/cancel.
 */
public class MyAlert {

    public interface DialogOnClickListener {
        void doPositive();

        void doNegative();
    }

    public static void showLoginDialog(Context context, String title, String message,
            final DialogOnClickListener listener) {
        // create() rather than show(), so the custom view is attached before the dialog is first
        // shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.boy_loginagain_dialog, null);
        ((TextView) view.findViewById(R.id.by_dialog_text)).setText(title);
        ((TextView) view.findViewById(R.id.by_dialog_text2)).setText(message);
        view.findViewById(R.id.confirm_ok).setOnClickListener(new PositiveButtonClickListener(listener, dialog));
        view.findViewById(R.id.confirm_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.doNegative();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.by_dialog_colse).setOnClickListener(new DismissClickListener(dialog));
        dialog.setView(view);
        dialog.show();
    }
}
