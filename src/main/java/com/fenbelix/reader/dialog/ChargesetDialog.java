/*
 * Dialog that lets the user turn automatic charging on or off and reports the choice through a
 * Handler. The constructor's autocharge seeds the checkbox, and touches flip the local flag. OK
 * sends a what == 2 message whose Bundle holds the Command.setChargeTimes name under "type" and
 * the flag under "value", then notifies the optional DiaButListener. The set methods touch views
 * found in onCreate, so they only work once the dialog has been shown.
 */
package com.fenbelix.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.panel.Command;
import com.fenbelix.reader.util.LogUtil;

public class ChargesetDialog extends Dialog implements View.OnClickListener {
	private Button okButton, cancelButton;
	private CheckBox chargeCheckBox;
	private TextView priceText, balanceText;
	private ConfirmDialog.DiaButListener listener;
	/**
	 * Current checkbox choice; the touch listener keeps it in step with the checkbox, and it is
	 * read only when OK is pressed.
	 */
	private boolean autocharge = false;
	private Handler chargeHandler;

	public ChargesetDialog(Context context, boolean autocharge,Handler chargeHandler) {
		super(context, R.style.noback_dialog);
		this.autocharge = autocharge;
		this.chargeHandler = chargeHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.dialog_new_chargeset);
		priceText = (TextView) this.findViewById(R.id.dialog_chargeset_price_text);
		balanceText = (TextView) this.findViewById(R.id.dialog_chargeset_balance);

		chargeCheckBox = (CheckBox) this.findViewById(R.id.dialog_chargeset_checkbox);
		if(autocharge){
			this.chargeCheckBox.setChecked(true);
			chargeCheckBox.setButtonDrawable(R.drawable.comment_edit_checkbox_on);
		}
		// Toggles on ACTION_DOWN and returns true to consume every touch, so the CheckBox's own
		// click toggle never runs and the drawable swap stays the only visual change.
		chargeCheckBox.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(chargeCheckBox.isChecked()){
						chargeCheckBox.setButtonDrawable(R.drawable.comment_edit_checkbox_off);					
						chargeCheckBox.setChecked(false);
						autocharge = false;
					}else{
						chargeCheckBox.setButtonDrawable(R.drawable.comment_edit_checkbox_on);
						chargeCheckBox.setChecked(true);
						autocharge = true;
					}
				}
				return true;
			}
		});
		setButton();
	}

	private void setButton() {
		okButton = (Button) this.findViewById(R.id.dialog_chargeset_okbut);
		cancelButton = (Button) this
				.findViewById(R.id.dialog_chargeset_cancelbug);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The Handler message is sent before dismiss and before the listener, so the receiver gets
		// the setting even when no listener is set.
		if (v.equals(okButton)) {
			Bundle b = new Bundle();
			b.putString("type", Command.setChargeTimes.name());
			b.putBoolean("value", autocharge);
			LogUtil.e("bundle==", b.toString());
			Message message = new Message();
			message.what = 2;
			message.setData(b);
			chargeHandler.sendMessage(message);
			dismiss();
			if (listener != null) {
				listener.onclickBut(ConfirmDialog.SELECT_BUT_OK);
			}
		} else if (v.equals(cancelButton)) {
			// Cancel sends nothing to the Handler; the back key does not reach the listener
			// because no cancel listener is set here.
			dismiss();
			if (listener != null) {
				listener.onclickBut(ConfirmDialog.SELECT_BUT_CANCEL);
			}
		}
	}

	/*
	 * 设置介绍信息
	 */
	public void setIntroiInfo(String price, String blance) {
		priceText.setText(price);
		balanceText.setText(blance);
		priceText.setVisibility(View.VISIBLE);
		balanceText.setVisibility(View.VISIBLE);
	}

	/*
	 * 设置标题
	 */
	public void setTitleInfo(String title) {
		TextView introTextView = (TextView) this
				.findViewById(R.id.dialog_chargeset_title);
		introTextView.setText(title);
	}

	public void setRemainOnclickListener(ConfirmDialog.DiaButListener rol) {
		this.listener = rol;
	}

	/*
	 * button显示的Text
	 */
	public void setButtonText(int bid, String text) {
		// Only the two ConfirmDialog constants are handled; any other bid leaves both labels
		// unchanged.
		switch (bid) {
		case ConfirmDialog.SELECT_BUT_OK:
			okButton.setText(text);
			break;
		case ConfirmDialog.SELECT_BUT_CANCEL:
			cancelButton.setText(text);
			break;
		}
	}

}
