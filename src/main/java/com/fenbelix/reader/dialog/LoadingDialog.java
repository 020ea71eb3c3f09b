/*
 * Shows a loading dialog whose ten-image bar fills step by step, with a text line that can be
 * changed. Each show() collects the images and starts a background thread that advances barIndex
 * every 200 ms and posts a message. The handler, bound to the thread that built the dialog,
 * repaints the bar from barIndex. dismiss() stops the loop by clearing isRun.
 */
package com.fenbelix.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbelix.reader.R;

/**这是正在查询、下载、安装、加载等需要显示进度的提示框*/
public class LoadingDialog extends Dialog {
	/**
	 * Cleared by dismiss() or when the thread ends; the animation loop keeps running only while it
	 * is true.
	 */
	private boolean isRun;
	private int barIndex;
	private ImageView[] bar;
	private TextView loadText;

	public LoadingDialog(Context context) {
		super(context, R.style.noback_dialog);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		loadText = (TextView) findViewById(R.id.loading_text);
	}
	@Override
	public void show() {
		super.show();
		setBar();
	}
	@Override
	public void dismiss() {
		super.dismiss();
		isRun = false;
	}
	private void setBar(){
		bar = new ImageView[]{
			(ImageView) findViewById(R.id.loading_image01),
			(ImageView) findViewById(R.id.loading_image02),
			(ImageView) findViewById(R.id.loading_image03),
			(ImageView) findViewById(R.id.loading_image04),
			(ImageView) findViewById(R.id.loading_image05),
			(ImageView) findViewById(R.id.loading_image06),
			(ImageView) findViewById(R.id.loading_image07),
			(ImageView) findViewById(R.id.loading_image08),
			(ImageView) findViewById(R.id.loading_image09),
			(ImageView) findViewById(R.id.loading_image10)
		};
		barIndex = 0;
		isRun = true;
		new Thread(){
			public void run() {
				try{
					while(isRun){
						Thread.sleep(200);
						// barIndex runs 1, 2 and so on up to 10, then wraps to 0, so one full
						// cycle takes eleven ticks of 200 ms.
						if(barIndex < bar.length){
							barIndex++;
						}else {
							barIndex = 0;
						}
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally {
					barIndex = 0;
					isRun = false;
				}
				
			}
		}.start();
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:
					for (int i = 0; i < bar.length; i++) {
						// At barIndex 10, equal to bar.length, every image shows loading1; at 3,
						// images 0 to 3 show loading2 and the rest loading1.
						if (barIndex == bar.length) {
							bar[i].setBackgroundResource(R.drawable.loading1);
						} else {
							if (i <= barIndex) {
								bar[i].setBackgroundResource(R.drawable.loading2);
							} else {
								bar[i].setBackgroundResource(R.drawable.loading1);
							}
						}
					}
					break;
				case 2:
					loadText.setText(msg.getData().getString("text"));
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 设置提示语句
	 * */
	public void setMsg(String text){
		// The text travels as message 2 under the key text, so setText runs on the handler's
		// thread rather than on the caller's.
		Message msg = new Message();
		msg.what = 2;
		msg.getData().putString("text", text);
		handler.sendMessage(msg);
	}
	
}
