/*
 * Hosts the bookshop tab. onCreate inflates bookshop_net into MainLayout, shows BookshelfMainTest
 * in vp_frame_container, and registers an InterfaceShelf callback in AppData that swaps in
 * BookshelfMain when onGoShelf fires. The four title buttons act as tabs: reader opens
 * RecentActivity, comment opens CartoonShopActivity, blog opens SearchActivity, and bookshop, the
 * current tab, does nothing.
 */
package com.fenbelix.reader.netshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.wellevio.AppData;
import com.wellevio.ui.bookshelf.BookshelfMain;
import com.wellevio.ui.bookshelf.BookshelfMainTest;
import com.wellevio.ui.bookshelf.InterfaceShelf;
import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.dialog.UMUpdate;
import com.fenbelix.reader.library.RecentActivity;

/**
 * 网站的主页框架
 *
 */
public class NetShopActivity extends BaseActivity{

	private ImageButton readerButton;
	private ImageButton commentButton;
	private ImageButton bookShopButton;
	private ImageButton blogButton;
	
	private WebView webView;
	private RelativeLayout errorLayout;	
	
	private LoadingDialog myDialog;
	public static boolean loadTag_blog = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMUpdate.UMAutoUpdate(this, true);
		setLayout();
		setTitleButton();
		
		// Set true on every create; nothing in this class reads it.
		loadTag_blog = true;
	}
	
	//控制键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows the exit dialog without reaching super, so it never finishes
		// the activity directly; other keys get default handling.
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
		
		BookshelfMainTest f = new BookshelfMainTest();
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.vp_frame_container, f).commit();

		// The callback captures this activity and replaces the fragment in the same container, so
		// the shelf opens inside this tab.
		AppData.setInterfaceShelf(new InterfaceShelf() {

			@Override
			public void onGoShelf(Context arg0, boolean arg1) {
					BookshelfMain f = new BookshelfMain();
					NetShopActivity.this
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.vp_frame_container, f).commit();
			}
		});

	}

	private void setTitleButton() {
		readerButton = (ImageButton)findViewById(R.id.ReaderButton);
		// Drawables ending in 1 mark the current tab and those ending in 2 the others; here only
		// the bookshop button uses 1.
		readerButton.setBackgroundResource(R.drawable.title_reader_button2);
		readerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {				
				Intent intent=new Intent();
				intent.putExtra("type",2);
				intent.setClass(NetShopActivity.this,RecentActivity.class);
				// REORDER_TO_FRONT brings an existing RecentActivity forward instead of stacking a
				// new one; the extra "type" is 2.
				intent.setFlags(Intent. FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);			

			}
		});
		
		commentButton = (ImageButton)findViewById(R.id.CommentButton);
		commentButton.setBackgroundResource(R.drawable.title_comment_button2);
		commentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openBookShopActivity("", NetShopActivity.this, CartoonShopActivity.class, new Bundle(), false);
			}
		});

		bookShopButton = (ImageButton)findViewById(R.id.BookShopButton);
		bookShopButton.setBackgroundResource(R.drawable.title_bookshop_button1);
		bookShopButton.setOnClickListener(new View.OnClickListener() {
			
			// Empty, since this activity is already the bookshop tab.
			public void onClick(View arg0) {
				
			}
		});
		
		blogButton = (ImageButton)findViewById(R.id.BlogButton);
		blogButton.setBackgroundResource(R.drawable.title_blog_button2);
		blogButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				openBookShopActivity("", NetShopActivity.this, SearchActivity.class, new Bundle(), false);
			}
		});
	}	
}
