/*
 * Same tab frame as NetShopActivity but for search: it shows LocalSearchFragment in
 * vp_frame_container. Reader opens RecentActivity, comment opens CartoonShopActivity, bookshop
 * opens NetShopActivity, and the blog button, the current tab, does nothing.
 */
package com.fenbelix.reader.netshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.wellevio.ui.bookstore.LocalSearchFragment;
import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.library.RecentActivity;

public class SearchActivity extends BaseActivity{

	private ImageButton readerButton;
	private ImageButton commentButton;
	private ImageButton bookShopButton;
	private ImageButton blogButton;
	/**
	 * A separate static flag from NetShopActivity's, set on every create and not read in this
	 * class.
	 */
	public static boolean loadTag_blog = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		setTitleButton();
		
		loadTag_blog = true;
	}
	
	//控制键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows the exit dialog instead of closing the activity; other keys
		// go to super.
		boolean result = true;
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{			
				showExitDialog();
			}
			else{
				result =super.onKeyDown(keyCode, event);
			}
		return result;
	}

	private void setLayout() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
		RelativeLayout layout;
		
		layout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.bookshop_net, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);			
		
		mainLayout.addView(layout, params);
		
		// Unlike NetShopActivity, no InterfaceShelf callback is registered, so the fragment here
		// is fixed.
		LocalSearchFragment f = new LocalSearchFragment();
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.vp_frame_container, f).commit();
	}

	private void setTitleButton() {
		readerButton = (ImageButton)findViewById(R.id.ReaderButton);
		readerButton.setBackgroundResource(R.drawable.title_reader_button2);
		readerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {				
				Intent intent=new Intent();
				intent.putExtra("type",2);
				intent.setClass(SearchActivity.this,RecentActivity.class);
				intent.setFlags(Intent. FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);			

			}
		});
		
		commentButton = (ImageButton)findViewById(R.id.CommentButton);
		commentButton.setBackgroundResource(R.drawable.title_comment_button2);
		commentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openBookShopActivity("", SearchActivity.this, CartoonShopActivity.class, new Bundle(), false);
			}
		});

		bookShopButton = (ImageButton)findViewById(R.id.BookShopButton);
		bookShopButton.setBackgroundResource(R.drawable.title_bookshop_button2);
		bookShopButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				openBookShopActivity("", SearchActivity.this, NetShopActivity.class, new Bundle(), false);
			}
		});
		
		blogButton = (ImageButton)findViewById(R.id.BlogButton);
		// The 1 drawable marks blog as the current tab; the other three buttons use their 2
		// drawables.
		blogButton.setBackgroundResource(R.drawable.title_blog_button1);
		blogButton.setOnClickListener(new View.OnClickListener() {
			
			// Empty, since this activity is already the blog tab.
			public void onClick(View arg0) {
			}
		});
	}	
}
