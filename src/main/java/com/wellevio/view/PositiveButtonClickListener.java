/*
 * View click listener for a MyAlert dialog. A click runs the positive callback and then dismisses
 * the dialog.
 */
package com.wellevio.view;

import android.app.AlertDialog;
import android.view.View;

final class PositiveButtonClickListener
    implements android.view.View.OnClickListener
{

    PositiveButtonClickListener(MyAlert.DialogOnClickListener dialogonclicklistener, AlertDialog alertdialog)
    {
        listener = dialogonclicklistener;
        dialog = alertdialog;
    }

    public final void onClick(View view)
    {
        // The callback runs before dismiss, so it still sees the dialog open.
        listener.doPositive();
        dialog.dismiss();
    }

    private final MyAlert.DialogOnClickListener listener;
    private final AlertDialog dialog;
}
