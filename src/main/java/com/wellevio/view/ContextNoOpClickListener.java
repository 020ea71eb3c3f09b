/*
 * Dialog click listener that keeps a Context; a click only reads that Context into a local and
 * does nothing else.
 */
package com.wellevio.view;

import android.content.Context;
import android.content.DialogInterface;

final class ContextNoOpClickListener implements android.content.DialogInterface.OnClickListener {
    private final Context context;
    
    ContextNoOpClickListener(Context context1) {
        context = context1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Context current = this.context;
    }
}
