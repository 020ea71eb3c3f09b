/*
 * Asks the user to confirm publishing a book excerpt, with a switch for also posting it to their
 * microblog. The switch starts from a stored preference, and a tap flips it. The result reaches
 * the caller only through the handler: message 0 carries the sync flag on confirm, and message 1
 * means cancel, whether by button or back key.
 */
package com.fenbelix.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.util.LogUtil;
import com.tool.utils.PreferencesUtil;

/**
 * 发布书摘时弹出的确认框
 * 
 */
public class PublishDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

	private TextView titleView;
	
	private TextView contentView;
	
	private TextView switchInfoView;
	
	private ImageView switchButton;
	
	private ImageView okButton;
	
	private ImageView cancelButton;

	private String title;
	
	private String content;
	
	private String switchInfo;
	
	private Context mContext;
	
	private Handler mHandler;

	private boolean sync = false;
	
	private static final String tag = "PublishDialog";
	
	/**
	 * handler must not be null, since each outcome except a switch tap is sent to it.
	 */
	public PublishDialog(Context context, Handler handler) {
		super(context, R.style.noback_dialog);
		mContext = context;
		mHandler = handler;
		title = "发  布";
		content = "确定将该书摘发布到悦读网站与大家分享？";
		switchInfo = "同步发布到我的微博";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_publish);
		setOnCancelListener(this);

		titleView = (TextView) findViewById(R.id.publish_title);
		titleView.setText(title);

		contentView = (TextView) findViewById(R.id.publish_content);
		contentView.setText(content);
		
		switchInfoView = (TextView) findViewById(R.id.publish_switch_info);
		switchInfoView.setText(switchInfo);
		
		switchButton = (ImageView) findViewById(R.id.publish_switch);
		// The switch state is read from preferences on each creation and defaults to false.
		sync = PreferencesUtil.loadValue(mContext, mContext.getString(R.string.synWeibo), false);
		LogUtil.d(tag, "onCreate() sync=" + sync);
		switchButton.setImageResource(sync ? R.drawable.del_cb_checked : R.drawable.del_cb_unchecked);
		switchButton.setOnClickListener(this);

		okButton = (ImageView) findViewById(R.id.publish_ok);
		okButton.setOnClickListener(this);

		cancelButton = (ImageView) findViewById(R.id.publish_cancel);
		cancelButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		case R.id.publish_switch:
			LogUtil.d(tag, "onClick() before sync=" + sync);
			// Flipping only changes the in-memory flag and image; it is saved to preferences only
			// when OK is pressed, so cancelling keeps the old stored value.
			sync = sync ? false : true;
			LogUtil.d(tag, "onClick() after sync=" + sync);
			switchButton.setImageResource(sync ? R.drawable.del_cb_checked : R.drawable.del_cb_unchecked);
			break;
		case R.id.publish_ok:
			dismiss();
			Message message = new Message();
			message.what = 0;
			// The receiver reads the choice from the message data under the key sync, and the same
			// value is stored so that the next dialog starts with it.
			message.getData().putBoolean("sync", sync);
			PreferencesUtil.saveValue(mContext, mContext.getString(R.string.synWeibo), sync);
			mHandler.sendMessage(message);
			break;
		case R.id.publish_cancel:
			dismiss();
			// dismiss does not invoke onCancel, so the cancel button sends message 1 just once;
			// onCancel covers the back key and other cancels.
			mHandler.sendEmptyMessage(1);
			break;
		}
	}

	// cancel事件
	public void onCancel(DialogInterface dialog) {
		mHandler.sendEmptyMessage(1);
	}
}
