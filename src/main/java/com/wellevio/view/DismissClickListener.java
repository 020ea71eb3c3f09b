/*
 * View click listener tied to one AlertDialog; a click on the view it is set on dismisses that
 * dialog.
 */
package com.wellevio.view;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener
    implements android.view.View.OnClickListener
{

    DismissClickListener(AlertDialog alertdialog)
    {
        dialog = alertdialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    private final AlertDialog dialog;
}
