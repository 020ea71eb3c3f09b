/*
 * Shows a help dialog based on a stored boolean: showHelp opens it when forced or when that value
 * is false. The same value decides whether the checkbox starts checked. Each tap on the checkbox
 * writes the opposite of its current state back to preferences. The close button gets its pressed
 * and released looks set by hand and dismisses on release.
 */
package com.fenbelix.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenbelix.reader.R;
import com.tool.utils.PreferencesUtil;
import com.fenbelix.reader.util.Utils;

public class HelpDialog extends Dialog implements View.OnTouchListener {
	private Button cancelbut;
	private CheckBox checkBox;
	private boolean isnotify  = false;
	
	public HelpDialog(Context context,boolean isnotify) {
		super(context, R.style.noback_dialog);
		this.isnotify = isnotify;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_help);
		
		checkBox = (CheckBox) findViewById(R.id.help_dia_notify_checkbox);
		checkBox.setFocusable(true);
		checkBox.setClickable(true);
		if(isnotify){
			checkBox.setButtonDrawable(R.drawable.comment_edit_checkbox_on);
			checkBox.setChecked(true);
		}
		
		checkBox.setOnTouchListener(this);
		cancelbut = (Button) findViewById(R.id.help_dia_closebutton);
		cancelbut.setOnTouchListener(this);

	}
	
	/**
	 * Returns false so the views keep their own handling; the checkbox still toggles its checked
	 * state itself on release, which is why ACTION_DOWN reads isChecked as the state before the
	 * tap and saves its opposite.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(v.equals(checkBox)){
				if(checkBox.isChecked()){
					checkBox.setButtonDrawable(R.drawable.comment_edit_checkbox_off);
					PreferencesUtil.saveValue(getContext(), Utils.readStringValue(getContext(), R.string.helpNotify), false);
				}else{
					checkBox.setButtonDrawable(R.drawable.comment_edit_checkbox_on);
					PreferencesUtil.saveValue(getContext(), Utils.readStringValue(getContext(), R.string.helpNotify), true);
				}
			}else if(v.equals(cancelbut)){
				cancelbut.setBackgroundResource(R.drawable.del_bt_dn);
				cancelbut.setTextColor(getContext().getResources().getColor(R.color.dialog_but_font_down));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			if(v.equals(cancelbut)){
				cancelbut.setBackgroundResource(R.drawable.del_bt_normal);
				cancelbut.setTextColor(getContext().getResources().getColor(R.color.dialog_but_font_up));
				dismiss();
			}
			break;
		default:
			// Other actions, such as a cancelled gesture, restore the close button's normal look
			// without dismissing.
			if(v.equals(cancelbut)){
				cancelbut.setBackgroundResource(R.drawable.del_bt_normal);
				cancelbut.setTextColor(getContext().getResources().getColor(R.color.dialog_but_font_up));
			}
			break;
		}
		return false;
	}
	
	public static void showHelp(Context context,boolean isForceShow){
		boolean isnotify = PreferencesUtil.loadValue(context, Utils.readStringValue(context, R.string.helpNotify), false);
		// With a stored value of true the dialog appears only when isForceShow is set, and its
		// checkbox then starts checked.
		if(isForceShow || !isnotify){
			HelpDialog helpDialog = new HelpDialog(context,isnotify);
			helpDialog.show();
		}
	}

}
