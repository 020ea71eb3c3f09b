/*
 * Confirmation dialog for deleting a library item: it shows the given message and, on the yes
 * button, passes the checkbox state and the item to the listener's doDelete.
 */
package com.fenbelix.reader.library;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenbelix.reader.R;

class DelConfirmDialog extends Dialog implements View.OnClickListener {
    Button okButton;
    CustomOnItemClickListener listener;
    DetailItemAdapter.DetailListItem dli;

    public DelConfirmDialog(Context context, String cont, DetailItemAdapter.DetailListItem dli, CustomOnItemClickListener itemListener) {
        // Uses the noback_dialog style with no title bar; the window feature request has to come
        // before setContentView.
        super(context, R.style.noback_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_del_list);
        listener = itemListener;
        ((TextView) findViewById(R.id.TextView01)).setText(cont);
        okButton = ((Button) findViewById(R.id.lib_det_delFile_yesButton));
        okButton.setOnClickListener(this);
        findViewById(R.id.NoButton).setOnClickListener(this);
        this.dli = dli;
    }

    @Override
    public void onClick(View v) {
        // Any click, including the no button, dismisses the dialog; only the yes button triggers
        // deletion, reading the checkbox at click time.
        if (v == okButton) {
            CheckBox cb = (CheckBox) findViewById(R.id.lib_det_delfile);
            this.listener.doDelete(cb.isChecked(), dli);
        }
        this.dismiss();
    }
}
