/*
 * Shows the exit confirmation with Quit and Cancel buttons and, when the application's ad data
 * allows it, a randomly chosen ad image that opens its link in a browser. The constructor takes
 * the ad group from the application object, and onCreate builds the views and picks the ad. Button
 * taps and back-key cancels go to the caller's listener as 0 for quit or 1 for cancel. Volume key
 * presses are swallowed while the dialog is up.
 */
package com.fenbelix.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.jsonparser.ExitADGroupParaser;
import com.fenbelix.reader.library.FoldersAndFiles;
import com.fenbelix.reader.util.SYSTools;

import java.util.Random;

/**
 * 这是程序退出提示框
 *
 */
public class ExitDialog extends Dialog implements View.OnClickListener,DialogInterface.OnCancelListener {
	/**确定按钮*/
	private Button okButton;
	/**取消按钮*/
	private Button cancelButton;
	/**启动创建此对话框的页面*/
	private Activity mFather;
	/**对话框推荐图片*/
	private ImageView exitImg;
	/**启动页面传递过来的监听器*/
	private ConfirmDialog.DiaButListener dbListener;
	/**
	 * Codes passed to the listener; onClick and onCancel send the literal values 0 and 1, which
	 * match these.
	 */
	public static final int SELECT_BUT_OK = 0; 
	public static final int SELECT_BUT_CANCEL = 1;
	private FoldersAndFiles appli;
	private ExitADGroupParaser ea;
	private ExitADGroupParaser.ExitADUnit ead;
	
	public ExitDialog(Activity context,ConfirmDialog.DiaButListener dbListener) {
		super(context,R.style.noback_dialog);
		mFather = context;
		this.dbListener = dbListener;
		// The activity's application must be a FoldersAndFiles or this cast throws; the ad group
		// it returns may be null, which onCreate checks before use.
		appli = (FoldersAndFiles) context.getApplication();
		ea = appli.getEADP();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exit);
		this.setOnCancelListener(this);
		exitImg = (ImageView)findViewById(R.id.exit_img);
		okButton = (Button) findViewById(R.id.confirm_ok);
		okButton.setText("退 出");
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.confirm_cancel);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText("取 消");
		cancelButton.setOnClickListener(this);	
		//如果推荐服务开关为开，并且推荐信息不为空
		if(ea != null && ea.adon == true && ea.ads.size() > 0){
			//随机产生一个数字来确定推荐哪个广告
			int i = new Random().nextInt(ea.ads.size()-0);
			//取出广告
			ead = ea.ads.get(i);
			//异步加载推荐图片
			appli.loadBitmap(ead.img, exitImg, null, 1);
			exitImg.setVisibility(View.VISIBLE);
			findViewById(R.id.con_root).setBackgroundResource(R.drawable.dialog_middle2);
		}
		
		//点击图片
		exitImg.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// ead stays null when no ad was picked, so a tap on the image then does nothing.
				if(ead != null){
					//调用浏览器打开网站
					SYSTools.launchBrowser(ead.url,mFather);
				}
			}

			
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//音量加减键不交给dialog处理
		if(keyCode == 25 || keyCode == 24){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		//同上
		if(keyCode == 25 || keyCode == 24){
			return true;
		}else{
			return super.onKeyUp(keyCode, event);
		}
		
	}
	
	/**
	 * 设置OK按钮的文字
	 */
	public void setOKButLable(String lable){
		okButton.setText(lable);
	}
	
	/**
	 * 设置Cancel按钮的文字
	 */
	public void setCancelButLable(String lable){
		cancelButton.setText(lable);
	}
	
	public void onClick(View v) {
		// dismiss does not fire the cancel listener, so a button tap is reported once and not
		// again through onCancel.
		dismiss();
		if(dbListener != null){
			int i = v.getId();
			switch(i){
				case R.id.confirm_ok:
					dbListener.onclickBut(0);
					break;
				case R.id.confirm_cancel:
					dbListener.onclickBut(1);
					break;
				default:
					break;
			}
		}
	}
	
	//cancel事件
	public void onCancel(DialogInterface dialog) {
		if(dbListener != null){
			dbListener.onclickBut(1);
		}
		
	}
}
