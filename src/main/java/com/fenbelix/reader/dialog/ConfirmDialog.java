/*
 * Reusable message dialog with a title, a body and one or two buttons, reporting the pressed
 * button to a DiaButListener as SELECT_BUT_OK or SELECT_BUT_CANCEL. The constructor only stores
 * its arguments, and onCreate builds the views when the dialog is first shown. Both clicks and a
 * cancel go to the same listener.
 */
package com.fenbelix.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbelix.reader.R;

public class ConfirmDialog extends Dialog implements
		android.view.View.OnClickListener, DialogInterface.OnCancelListener {

	public interface DiaButListener {
		public void onclickBut(int bid);
	}

	public static final int SELECT_BUT_OK = 0;
	public static final int SELECT_BUT_CANCEL = 1;

	private DiaButListener dbListener;
	private String title, content;
	private TextView titleView, contentView;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Values above 1 show the cancel button; 1 or less hides it, so only OK can be clicked.
	 */
	private int buttonNum;

	public ConfirmDialog(Context context, DiaButListener dbListener,
			String title, String content, int buttonNum) {
		super(context, R.style.noback_dialog);
		this.dbListener = dbListener;
		this.title = title;
		this.content = content;
		this.buttonNum = buttonNum;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_middle);
		setOnCancelListener(this);
		titleView = (TextView) findViewById(R.id.confirm_title);
		titleView.setText(title);
		contentView = (TextView) findViewById(R.id.confirm_content);
		contentView.setText(content);

		okButton = (Button) findViewById(R.id.confirm_ok);
		okButton.setText("确 定");
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.confirm_cancel);

		if (buttonNum > 1) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText("取 消");
			cancelButton.setOnClickListener(this);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed on both down and up, so they do nothing while the dialog is
		// showing.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Works only after the dialog is shown, since okButton is assigned in onCreate, which also
	 * sets the default label.
	 */
	public void setOKButLable(String lable) {
		okButton.setText(lable);
	}

	public void setCancelButLable(String lable) {
		cancelButton.setText(lable);
	}

	@Override
	public void onClick(View v) {
		// Dismissing does not fire onCancel, so a click reports one result only; the button is
		// identified by its layout id.
		dismiss();
		if (dbListener != null) {
			int id = v.getId();
			switch (id) {
			case R.id.confirm_ok:
				dbListener.onclickBut(SELECT_BUT_OK);
				break;
			case R.id.confirm_cancel:
				dbListener.onclickBut(SELECT_BUT_CANCEL);
				break;
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (dbListener != null)
			dbListener.onclickBut(SELECT_BUT_CANCEL);
	}

}
