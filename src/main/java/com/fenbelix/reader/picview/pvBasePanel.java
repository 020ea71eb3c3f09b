/*
 * Base of the picture viewer's panels, holding the PicViewActivity, an inflater and a self
 * reference for subclasses. The constructor calls baseInit, then init, then setLayout; all three,
 * with log, run inside this constructor, before a subclass's own field initializers. It also
 * offers title shortening and two touch listeners.
 */
package com.fenbelix.reader.picview;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenbelix.reader.util.Utils;

public abstract class pvBasePanel extends LinearLayout
{
	protected LayoutInflater inflater;
	protected PicViewActivity picv;
	protected pvBasePanel me;

	public pvBasePanel(PicViewActivity activity) {
		super(activity);
		baseInit(activity);
		init();
		setLayout();
	}
	
	private void baseInit(PicViewActivity activity) {
		log("baseInit()");
		this.picv = activity;
		this.inflater = LayoutInflater.from(this.picv);
		this.me = this;
	}	
	
	
	protected String getBookName() {
		String bookName = picv.getBookName().trim();
		// Book name is cut to its first 13 characters after trimming.
		if(bookName.length() > 13) bookName = bookName.substring(0, 13);
		return bookName;
	}
	
	/**
	 * Keeps 12 characters, or 20 in landscape, and cuts only past max+2: a 15-character name in
	 * portrait becomes 12 plus "...", a 14-character one stays whole.
	 */
	protected String shorten(String name) {
		int max = 12;
		String ns = name.trim();
		if(picv.isLand()) max = 20;
		if(ns.length() > max + 2){
			ns = ns.substring(0, max) + "...";
		}
		return ns;
	}
	
	protected void showToast(String msg) {
		Toast.makeText(picv, msg, Toast.LENGTH_SHORT).show();
	}
	
	protected abstract void log(String txt);
	
	protected abstract void setLayout();

	protected abstract void init();

	
	public static class NoActionListener implements View.OnTouchListener{

		/**
		 * Consumes every touch so nothing beneath reacts.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	}

	public static class HideHintListener implements View.OnTouchListener
	{
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN && v instanceof EditText) {
				EditText ev = (EditText) v;
				if(Utils.isNotEmpty(ev.getHint())) ev.setHint("");				
			}
			// Returns false so the EditText still gets the touch after its hint is cleared.
			return false;
		}
	}
}
