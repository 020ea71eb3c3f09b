/*
 * Shows the reader's bottom tool menu, with buttons for update, feedback, about, reviews, login,
 * downloads, backup and either quit or home. onCreate positions the window, inflates the layout
 * and wires each button with a touch listener that shows a pressed image on down, then restores it
 * and acts on up. While the menu is open the host activity leaves full-screen mode, and onStop
 * turns it back on. A tap high on the screen or the Menu key closes the menu.
 */
package com.fenbelix.reader.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.bookComment.LocalCommentActivity;
import com.fenbelix.reader.bookshop.BookShopActivity;
import com.fenbelix.reader.download.DownloadActivity;
import com.fenbelix.reader.network.AuthManager;
import com.fenbelix.reader.util.LogUtil;
import com.umeng.fb.UMFeedbackService;

/**
 * 这是工具按钮弹出的下面那个工具栏
 * 
 */
public class MenuDialogTwo extends Dialog{
	/**
	 * Values for dialogType: QUIT makes the last button open the exit dialog, HOME makes it open
	 * the book shop.
	 */
	public static final int DialogType_QUIT = 1;
	public static final int DialogType_HOME = 2;
	private BaseActivity MyActivity;
	private final String feedbackURL = "http://support.bookapp.example/feedback/android-feedback/";
	private final String blogURL = "http://read.bookapp.example/mobile/weibosetting";
	/**操作查询网络的handler*/
	private Handler handler;
	/**控制弹出窗口显示类型*/
	private int dialogType;

	public MenuDialogTwo(BaseActivity context,Handler handler,int dialogType) {
		super(context,R.style.noback_dialog);
		MyActivity = context;
		this.handler = handler;
		this.dialogType = dialogType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setDialogWindow runs before setContentView, setting the window's position attributes and
		// clearing the activity's full-screen flag.
		setDialogWindow();
		setContentView(R.layout.dialog_menu2);
		setButton_update();
		setButton_feedback();
		setButton_about();
		setButton_recommend();
		setButton_login();
		setButton_download();
		setButton_quithome();
		setButton_put();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Restores the full-screen flag cleared in setDialogWindow, so the activity returns to
		// full screen whenever the menu stops.
		MyActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * 当点击非对话框区域时，对话框取消
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Touches whose y is less than the display height minus 180 close the menu; on an
		// 800-pixel-high display any y below 620 dismisses it, while lower touches are left to the
		// menu.
		int screenHeight = MyActivity.getWindowManager().getDefaultDisplay().getHeight();
		if(event.getY() < screenHeight-180){
			dismiss();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU){
			// A Menu key release closes the menu; the event is still passed on to the base class.
			dismiss();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private void setDialogWindow(){
		Window window = getWindow(); 
		WindowManager.LayoutParams params = window.getAttributes(); 
		params.x = 0; 
		// A large y offset with x at 0 places the menu low on the screen, as a bottom toolbar.
		params.y = 1000; 
		window.setAttributes(params);
		// Clearing the activity's full-screen flag lets the status bar show while the menu is
		// open.
		MyActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * 设置更新按钮，滑动时打开调试日志
	 */
	private void setButton_update() {
		final Button update = (Button) findViewById(R.id.menu_update);
		update.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					update.setBackgroundResource(R.drawable.menu_update_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					update.setBackgroundResource(R.drawable.menu_update_up);
					UMUpdate.UMAutoUpdate(MyActivity, false);
					dismiss();
				}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Any drag across the update button turns debug logging on through the static
					// LogUtil.DEBUG_ON, and nothing here turns it off again; a release still runs
					// the update check.
					LogUtil.DEBUG_ON = true;
				}
				// Returning true consumes every touch, so the button's own click handling never
				// runs and each action here happens on ACTION_UP.
				return true;
			}
		});
	}
	
	private void setButton_feedback() {
		final Button feedback = (Button) findViewById(R.id.menu_feedback);
		feedback.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					feedback.setBackgroundResource(R.drawable.menu_feedback_down);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					feedback.setBackgroundResource(R.drawable.menu_feedback_up);
					dismiss();
					UMFeedbackService.openUmengFeedbackSDK(MyActivity);
				}
				return true;
			}
		});
	}
	
	/**
	 * 设置关于按钮
	 */
	private void setButton_about(){
		final Button about = (Button) findViewById(R.id.menu_about);
		about.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					about.setBackgroundResource(R.drawable.menu_about_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					about.setBackgroundResource(R.drawable.menu_about_up);
					AboutDialog ad = new AboutDialog(MyActivity);
					ad.show();
					dismiss();
				}
				return true;
			}
		});
	}
	
	/**
	 * 设置推荐书评页面按钮
	 */
	private void setButton_recommend(){
		final Button recommend = (Button) findViewById(R.id.menu_recommend);
		recommend.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					recommend.setBackgroundResource(R.drawable.menu_recommend_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					recommend.setBackgroundResource(R.drawable.menu_recommend_up);
					dismiss();
					Intent intent = new Intent();
					intent.setClass(MyActivity, LocalCommentActivity.class);
					// REORDER_TO_FRONT brings an already running comment activity to the front
					// instead of stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					MyActivity.startActivity(intent);
				}
				return true;
			}
		});
	}
	
	/**
	 * 设置登录按钮
	 */
	private void setButton_login(){
		final Button login = (Button) findViewById(R.id.menu_login);
		login.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					login.setBackgroundResource(R.drawable.menu_login_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					login.setBackgroundResource(R.drawable.menu_login_up);
					// The handler given to the constructor is passed on to AuthManager here, its
					// only use in this menu.
					new AuthManager(MyActivity, handler).doNewLogin();
					dismiss();
				}
				return true;
			}
		});
	}
	
	/**
	 * 下载管理按钮
	 */
	private void setButton_download(){
		final Button download = (Button) findViewById(R.id.menu_download);
		download.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					download.setBackgroundResource(R.drawable.menu_download_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					download.setBackgroundResource(R.drawable.menu_download_up);
					Intent intent=new Intent();
					intent.setClass(MyActivity, DownloadActivity.class);
					MyActivity.startActivity(intent);
					dismiss();
				}
				return true;
			}
		});
	}
	
	/**
	 * 退出或者主页按钮
	 */
	private void setButton_quithome(){
		final Button quithome = (Button) findViewById(R.id.menu_quithome);
		// Any dialogType other than QUIT or HOME leaves the button with its layout background and
		// no touch listener.
		switch(dialogType){
			case DialogType_QUIT:
				quithome.setBackgroundResource(R.drawable.menu_quit_up);
				quithome.setOnTouchListener(new Button.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							quithome.setBackgroundResource(R.drawable.menu_quit_down);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							quithome.setBackgroundResource(R.drawable.menu_quit_up);
							dismiss();
							// The menu closes before the activity's exit dialog is shown.
							MyActivity.showExitDialog();
						}
						return true;
					}
				});
				break;
			case DialogType_HOME:
				quithome.setBackgroundResource(R.drawable.menu_home_up);
				quithome.setOnTouchListener(new Button.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							quithome.setBackgroundResource(R.drawable.menu_home_down);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							quithome.setBackgroundResource(R.drawable.menu_home_up);
							Intent intent = new Intent();
							intent.setClass(MyActivity, BookShopActivity.class);
							// Same reorder flag as the review button, so an existing book shop
							// activity is moved to the front rather than created again.
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							MyActivity.startActivity(intent);
							dismiss();
						}
						return true;
					}
				});
				break;
			default:
				break;
		}
	}
	
	private void setButton_put() {
		final Button put = (Button) findViewById(R.id.menu_put);
		put.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					put.setBackgroundResource(R.drawable.menu_put_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					put.setBackgroundResource(R.drawable.menu_put_up);
					dismiss();
					Intent intent = new Intent();
					intent.setClass(MyActivity, BackupActivity.class);
					MyActivity.startActivity(intent);
					
				}
				return true;
			}
		});
	}

}
