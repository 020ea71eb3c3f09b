/*
 * Base for the reader's overlay panels: the constructor wires in the RootPanel and its BookReader,
 * then calls the subclass's init() and setLayout() in that order. Shared helpers trim text and
 * block or adjust touches.
 */
package com.fenbelix.reader.panel;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.Utils;

public abstract class BasePanel extends LinearLayout {
	protected BasePanel me;
	protected RootPanel pm;
	protected BookReader bookReader;
	protected LayoutInflater inflater;
	
	/**
	 * init and setLayout run before the subclass's own field initializers, which later reset any
	 * initialized field they set.
	 */
	public BasePanel(RootPanel panelManager) {
		super(panelManager.bookReader);
		baseInit(panelManager);
		log("init()");
		this.init();
		
		log("setLayout()");
		this.setLayout();
	}

	private void baseInit(RootPanel panelManager) {
		log("baseInit()");
		this.pm = panelManager;
		this.bookReader = panelManager.bookReader;
		this.inflater = LayoutInflater.from(bookReader);
		this.me = this;
	}
	protected String getBookName() {
		String name = bookReader.getBookName().trim();
		if(name.length()>13) name = name.substring(0, 13);
		return name;
	}
	
	protected String shorten(String str){
		String result = str.trim();
		// 按屏幕方向截断过长的文本
		if (pm.isLand) { // 横屏
			// Landscape keeps up to 22 chars, else the first 20 plus "..."; portrait keeps 14,
			// else 12 plus "...", so a 16-char title shows as 15.
			if (result.length() > 22) result = result.substring(0, 20) + "...";
		} else {
			if (result.length() > 14) result = result.substring(0, 12) + "...";
		}
		return result;
	}
	
	protected abstract void init();
	protected abstract void setLayout();
	
	protected void showToast(String msg) {
		Toast.makeText(bookReader, msg, Toast.LENGTH_SHORT).show();
	}
	
	protected abstract void log(String s);
	
	public static class HideHintListener implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Clears a non-empty hint on touch-down and returns false, so the EditText still
			// handles the touch.
			if(event.getAction()==MotionEvent.ACTION_DOWN && v instanceof EditText){
				EditText ev = (EditText)v;
				if(Utils.isNotEmpty(ev.getHint())) {
					ev.setHint("");
				}
			}
			return false;
		}

	}
	
	public static class NoActionListener implements OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Consumes every touch so none reaches views behind the panel.
			return true;
		}	
	}
}
