/*
 * Shows a bottom menu for a WebViewActivity with back, forward, feedback and home buttons. Each
 * button swaps to its pressed drawable on touch-down. On touch-up it restores the released
 * drawable, calls the matching activity method and dismisses the dialog. The dialog also closes
 * when the menu key is released or when a touch lands above the bottom 120 pixels of the screen
 * height.
 */
package com.fenbelix.reader.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.fenbelix.reader.R;
import com.fenbelix.reader.blog.WebViewActivity;

/**
 * 网页浏览时的菜单对话框
 */
public class WebMenuDialog extends Dialog {
	private WebViewActivity MyActivity;
	private WebView wView;
	/**
	 * Page that the feedback button loads into the WebView passed to the constructor.
	 */
	private final String feedbackURL="http://support.bookapp.example/feedback/android-feedback/";
	
	/**
	 * The activity serves both as the dialog's context and as the target of every button action;
	 * the WebView is only handed back to loadWebViewUrl.
	 */
	public WebMenuDialog(WebViewActivity context,WebView webview) {
		super(context,R.style.noback_dialog);
		this.MyActivity = context;
		this.wView=webview;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Window attributes are set before the layout is inflated; the button setup has to follow
		// setContentView because findViewById needs the inflated views.
		setDialogWindow();
		setContentView(R.layout.dialog_webmenu);

		setButton_back();
		setButton_going();
		setButton_feedback();
		setButton_home();
    }
    /**
	 * 当Dialog第一次要退出的时候会调用
	 */
	protected void onStop(){
		super.onStop();
	}
	
	//dismiss the dialog when touched above the menu area
	public boolean onTouchEvent(MotionEvent event){
		// Example: on a display 1280 pixels tall, a touch with y below 1160 dismisses the dialog,
		// and touches at y 1160 or lower on screen leave it open.
		int screenHeight=MyActivity.getWindowManager().getDefaultDisplay().getHeight();
		if(event.getY()<screenHeight-120){
			this.dismiss();
		}
		return super.onTouchEvent(event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.dismiss();
		}
		return super.onKeyUp(keyCode, event);
	}
	
    /**
	 * 设置window的位置.
	 */
	private void setDialogWindow() {
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsets the window 1000 pixels downward from where its gravity places it, so the menu
		// sits toward the bottom of the screen.
		wl.y = 1000;
		window.setAttributes(wl);
	}

    private void setButton_back()
    {
        final Button back = (Button)findViewById(R.id.webmenu_back);
        
    	back.setOnTouchListener(new View.OnTouchListener(){     		
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					back.setBackgroundResource(R.drawable.menu_backward_down);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					back.setBackgroundResource(R.drawable.menu_backward_up);
					MyActivity.goBack();
		            WebMenuDialog.this.dismiss();
				}
			    // Returning true for every action keeps the later ACTION_UP coming to this
			    // listener, which is where the action runs instead of a click handler.
			    return true;
			}
    	});
    }
    
    
    private void setButton_going()
    {
        final Button going = (Button)findViewById(R.id.webmenu_going);
    	going.setOnTouchListener(new View.OnTouchListener(){     	

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					going.setBackgroundResource(R.drawable.menu_forward_down);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					going.setBackgroundResource(R.drawable.menu_forward_up);	
					MyActivity.goForward();
		            WebMenuDialog.this.dismiss();
				}
			    return true;
			}
    	});
    }   
    
    private void setButton_feedback()
    {
        final Button feedback= (Button)findViewById(R.id.webmenu_feedback);
    	feedback.setOnTouchListener(new View.OnTouchListener(){     	
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					feedback.setBackgroundResource(R.drawable.menu_feedback_down);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					feedback.setBackgroundResource(R.drawable.menu_feedback_up);	
					// Unlike the other buttons, this one dismisses before acting, then loads the
					// feedback page into the given WebView.
					WebMenuDialog.this.dismiss();
					MyActivity.loadWebViewUrl(wView,feedbackURL);
				}
			    return true;
			}
    	});
    }

    private void setButton_home()
    {
        final Button home= (Button)findViewById(R.id.webmenu_home);
    	home.setOnTouchListener(new View.OnTouchListener(){     	

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					home.setBackgroundResource(R.drawable.menu_home_down);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					home.setBackgroundResource(R.drawable.menu_home_up);	
					// The home button hands control to the activity's goBackGround rather than
					// loading a page.
					MyActivity.goBackGround();
		            WebMenuDialog.this.dismiss();
				}
			    return true;
			}
    	});
    }
}
