/*
 * Lists the books recorded in the library database, filtered either by file extension or by
 * reading status, with three checkboxes whose labels and meaning change with the mode. refresh
 * rebuilds the list from dbo.getList(), ordered by most recent reading first and filtered by the
 * mode and the checkboxes; startSearch narrows that result further by keyword. The dontrefresh
 * flag is shared by onCreate, onChangeFilter and refresh, and keeps refresh inert while code sets
 * checkboxes itself. A delayed Runnable hides the filter panel three seconds after the last
 * interaction, and deletes, item clicks and results returned from a started activity all finish by
 * calling refresh.
 */
package com.fenbelix.reader.library;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.reader.BookReader;

import java.io.File;
import java.util.ArrayList;

public class DetailActivity extends BaseActivity implements CustomOnItemClickListener,
		View.OnClickListener {
	private ArrayList<DetailItemAdapter.DetailListItem> list = new ArrayList<DetailItemAdapter.DetailListItem>();
	/**
	 * Static, so the mode survives across instances and can be set by setFilterFormat before
	 * launch, but onCreate overwrites it from the "type" extra.
	 */
	private static boolean filterFormats = false;	//false for categories, true for formats
	public static final String TAG = "DET_A";
	private DBOperator dbo;
	private DetailItemAdapter adapter;
	/**
	 * While true, refresh returns at once; it is set around programmatic setChecked calls so the
	 * checkbox listeners do not rebuild the list mid-update.
	 */
	private boolean dontrefresh;
	private ShareAndDeleteHandler sadh;
	private Handler mHandler = new Handler();
	private LoadingDialog impd = null;
	private EditText sed;
	/**
	 * The placeholder is stored as real text in the search field, so it is compared by equality
	 * before clearing the field or searching.
	 */
	private final String editString = "请输入书名或作者";

	/**
	 * Posted with a 3000 ms delay after removing any pending copy, so the filter panel closes
	 * three seconds after the latest interaction rather than the first.
	 */
	private Runnable mTimeTask = new Runnable() {
        public void run() {
        	closeFilter();
        }
	};
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Keeps refresh a no-op during setup; onChangeFilter at the end clears it again before its
        // own refresh.
        dontrefresh = true;
        dbo = new DBOperator(getApplicationContext());
        sadh = new ShareAndDeleteHandler(this);
        adapter = new DetailItemAdapter(this, list, this, sadh);
        setContentView(R.layout.detail_list);
        ListView lv = (ListView) findViewById(R.id.lib_detail_list);
        lv.setAdapter(adapter);
        Bundle extra = getIntent().getExtras();
        // A "type" value of 0 selects format mode; any other value, or no key at all, selects
        // status mode.
        if (!extra.containsKey("type"))
        	filterFormats = false;
        else
        	if (extra.getInt("type") == 0) filterFormats = true;
        	else filterFormats = false;
		((Button)findViewById(R.id.lib_detail_formats)).setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				onChangeFilter(true, false);
			}
		});
		((Button)findViewById(R.id.lib_detail_category)).setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				onChangeFilter(false, false);
			}
		});
		findViewById(R.id.lib_detail_library).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this, LibraryActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
		});
		((CheckBox)findViewById(R.id.lib_detail_brm_reading)).setOnCheckedChangeListener(
				new CheckBox.OnCheckedChangeListener(){
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The listener still runs when dontrefresh is set, in which case refresh
						// returns early but the drawable below is updated anyway.
						refresh();
		            	if (isChecked)
		            		((CheckBox)findViewById(R.id.lib_detail_brm_reading)).setButtonDrawable(R.drawable.lib_det_checked);
		            	else 
		            		((CheckBox)findViewById(R.id.lib_detail_brm_reading)).setButtonDrawable(R.drawable.lib_det_unchecked);
			            mHandler.removeCallbacks(mTimeTask);
			        	mHandler.postDelayed(mTimeTask, 3000);	
					}
		});
		((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setOnCheckedChangeListener(
				new CheckBox.OnCheckedChangeListener(){
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						refresh();
		            	if (isChecked)
		            		((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setButtonDrawable(R.drawable.lib_det_checked);
		            	else 
		            		((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setButtonDrawable(R.drawable.lib_det_unchecked);
			            mHandler.removeCallbacks(mTimeTask);
			        	mHandler.postDelayed(mTimeTask, 3000);	
					}
		});
		((CheckBox)findViewById(R.id.lib_detail_txt_read)).setOnCheckedChangeListener(
				new CheckBox.OnCheckedChangeListener(){
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						refresh();
		            	if (isChecked)
		            		((CheckBox)findViewById(R.id.lib_detail_txt_read)).setButtonDrawable(R.drawable.lib_det_checked);
		            	else 
		            		((CheckBox)findViewById(R.id.lib_detail_txt_read)).setButtonDrawable(R.drawable.lib_det_unchecked);
			            mHandler.removeCallbacks(mTimeTask);
			        	mHandler.postDelayed(mTimeTask, 3000);	
					}
		});
		findViewById(R.id.lib_detail_slider_handler).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this, RecentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    			startActivity(intent);
    			finish();
			}
		});
		sed = (EditText) findViewById(R.id.lib_detail_search_edit);
		sed.setText(editString);
		sed.setOnClickListener(new EditText.OnClickListener(){
			public void onClick(View v) {
				// Only the placeholder is cleared on tap; text the user typed is kept.
				if (sed.getText().toString().equals(editString))
					sed.setText("");
			}
		});
		findViewById(R.id.lib_detail_search_btn).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				closeFilter();
				startSearch();
			}
		});
		((ListView)findViewById(R.id.lib_detail_list)).setOnTouchListener(new ListView.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				closeFilter();
				// Returning false lets the list still scroll and receive item clicks after the
				// panel is closed.
				return false;
			}
		});
        // onChangeFilter only relabels the bar and rebuilds the list when its argument differs
        // from filterFormats, so the flag is flipped here and its negation passed in; for example
        // type 0 gives true, flipped to false, and onChangeFilter(true, true) then enters format
        // mode with the panel hidden.
        filterFormats = !filterFormats;
		onChangeFilter(!filterFormats, true);	//将顶部bar更新
	    dontrefresh = false;
	}
	
	public void onClick(View v) {
		if (v.equals(findViewById(R.id.lib_detail_search_edit))) {
			v.setFocusableInTouchMode(true);
			v.requestFocus();
		}
	}
	
	/**
	 * Rebuilds the full filtered list, then drops entries whose author and name both lack the
	 * keyword; an empty keyword or the placeholder keeps every entry, since contains("") is true.
	 */
	protected void startSearch() {
		refresh();
		String keyword = ((EditText)findViewById(R.id.lib_detail_search_edit)).getText().toString();
		if (keyword.equals(editString)) keyword = "";
		// Iterates backwards so removals do not shift indices still to be visited.
		for (int i = list.size() - 1; i >= 0; i--) {
			DetailItemAdapter.DetailListItem di = list.get(i);
			if (!di.author.contains(keyword) && !di.name.contains(keyword))
				list.remove(i);
		}
		adapter.notifyDataSetChanged();
	}
	
	public static void setFilterFormat(boolean ff) {
		filterFormats = ff;
	}

	/**
	 * Repeatedly extracts the entry with the largest lastReadTime, a selection sort giving
	 * newest-first order in O(n²); with equal times the strict comparison keeps the earlier index.
	 */
	private void refresh() {
		if (dontrefresh) return;
		list.clear();
		ArrayList<SingleBookEntry> sbea = dbo.getList();	//先取出list
		SingleBookEntry sbe;
		int latestIndex;
		while (sbea.size() > 0) {
			latestIndex = 0;	//先找出list中readtime最高的
			for (int j = 0; j < sbea.size(); j++) {
				if (sbea.get(j).lastReadTime > sbea.get(latestIndex).lastReadTime)
					latestIndex = j;
			}
			sbe = sbea.get(latestIndex);
			sbea.remove(latestIndex);		//然后从取出的list中移除，准备下次查询
			// Entries with status 3 or no book name are dropped in both modes.
			if (sbe.status == 3 || sbe.bookName == null) continue;
			if (filterFormats) {	//按格式来分
				// An entry is kept unless its lowercased path ends in an extension whose box is
				// unchecked; for example "a.UMD" is dropped when UMD is unchecked, and any other
				// extension always passes.
				if ((!sbe.url.toLowerCase().endsWith(".brm") ||
					 ((CheckBox)findViewById(R.id.lib_detail_brm_reading)).isChecked()) &&
					(!sbe.url.toLowerCase().endsWith(".umd") || 
					 ((CheckBox)findViewById(R.id.lib_detail_umd_unread)).isChecked()) &&
					(!sbe.url.toLowerCase().endsWith(".txt") || 
					 ((CheckBox)findViewById(R.id.lib_detail_txt_read)).isChecked()))
					addToList(sbe);
			}
			else {	//各个类型分
				// Status 0 is governed by the unread box, 2 by the finished box and 1 by the
				// reading box, except that status 1 with percent at least 99000 always passes;
				// other statuses always pass.
				if ((sbe.status != 0 ||
					 ((CheckBox)findViewById(R.id.lib_detail_umd_unread)).isChecked()) &&
					(sbe.status != 2 ||
					 ((CheckBox)findViewById(R.id.lib_detail_txt_read)).isChecked()) &&
					(sbe.status != 1 ||
					 sbe.percent >= 99000 || ((CheckBox)findViewById(R.id.lib_detail_brm_reading)).isChecked()))
					addToList(sbe);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	private void closeFilter() {
		if (findViewById(R.id.lib_detail_choices).getVisibility() == View.VISIBLE) {
			findViewById(R.id.lib_detail_choices).setVisibility(View.INVISIBLE);
			findViewById(R.id.lib_detail_choices_bg).setVisibility(View.INVISIBLE);
			findViewById(R.id.lib_detail_arrows).setVisibility(View.INVISIBLE);
		}		
	}
	
	private void addToList(SingleBookEntry sbe) {
		DetailItemAdapter.DetailListItem dli = new DetailItemAdapter.DetailListItem();
		dli.author = sbe.author;
		dli.name = sbe.bookName;
		dli.perc = sbe.percent;
		dli.lastTime = sbe.lastReadTime;
		dli.fullpath = sbe.url;
		dli.cover = null;
		// ol_isnew is only ever set to true here, when the stored chapter count is below the new
		// chapter count.
		if (sbe.chapCounts < sbe.newChapCpunts) {
			dli.ol_isnew = true;
		}
		// The cover is decoded from disk on this thread, and only when the path is non-empty and
		// the file exists; otherwise cover stays null.
		if (sbe.coverPath != null && sbe.coverPath.length() > 0) {	//求封面
			File coverFile = new File(sbe.coverPath);
			if (coverFile.exists())
				dli.cover = BitmapFactory.decodeFile(sbe.coverPath);
		}
		list.add(dli);
	}
	
	/**
	 * fformats true means format mode. Choosing the current mode toggles the filter panel;
	 * choosing the other mode switches mode, relabels and resets the checkboxes and rebuilds the
	 * list. initshow keeps the panel hidden in both cases.
	 */
	private void onChangeFilter(boolean fformats, boolean initshow) {
		if (fformats == filterFormats) {	//这里处理的是，点击的按钮和当前分类方式一致的情况，直接就change visibility，不改变分类方式
			// With initshow set, this branch always hides the panel.
			if (findViewById(R.id.lib_detail_choices).getVisibility() == View.INVISIBLE && !initshow) {
				findViewById(R.id.lib_detail_choices).setVisibility(View.VISIBLE);
				findViewById(R.id.lib_detail_choices_bg).setVisibility(View.VISIBLE);
				findViewById(R.id.lib_detail_arrows).setVisibility(View.VISIBLE);
				mHandler.removeCallbacks(mTimeTask);
	        	mHandler.postDelayed(mTimeTask, 3000);
			}
			else {
				findViewById(R.id.lib_detail_choices).setVisibility(View.INVISIBLE);
				findViewById(R.id.lib_detail_choices_bg).setVisibility(View.INVISIBLE);
				findViewById(R.id.lib_detail_arrows).setVisibility(View.INVISIBLE);
			}
		}
		else {
			if (!initshow) {
				findViewById(R.id.lib_detail_choices).setVisibility(View.VISIBLE);
				findViewById(R.id.lib_detail_choices_bg).setVisibility(View.VISIBLE);
				findViewById(R.id.lib_detail_arrows).setVisibility(View.VISIBLE);
				mHandler.removeCallbacks(mTimeTask);
	        	mHandler.postDelayed(mTimeTask, 3000);
			}
			else if (initshow) {
				findViewById(R.id.lib_detail_choices).setVisibility(View.INVISIBLE);
				findViewById(R.id.lib_detail_choices_bg).setVisibility(View.INVISIBLE);
				findViewById(R.id.lib_detail_arrows).setVisibility(View.INVISIBLE);
			}
			filterFormats = fformats;
			if (filterFormats) {
				((Button)findViewById(R.id.lib_detail_formats)).setTextColor(0xffffd376);
				((Button)findViewById(R.id.lib_detail_category)).setTextColor(0xffcb8f39);
				findViewById(R.id.lib_detail_arrow_left).setVisibility(View.INVISIBLE);
				findViewById(R.id.lib_detail_arrow_mid).setVisibility(View.VISIBLE);
				((CheckBox)findViewById(R.id.lib_detail_brm_reading)).setText("BRM");
				((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setText("UMD");
				((CheckBox)findViewById(R.id.lib_detail_txt_read)).setText("TXT");
				// setChecked fires the listeners; dontrefresh turns their refresh calls into
				// no-ops, and the drawables are set explicitly afterwards because setChecked on an
				// already checked box fires no listener.
				dontrefresh = true;
				((CheckBox)findViewById(R.id.lib_detail_brm_reading)).setChecked(true);
				((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setChecked(true);
				((CheckBox)findViewById(R.id.lib_detail_txt_read)).setChecked(true);
				dontrefresh = false;
				((CheckBox)findViewById(R.id.lib_detail_brm_reading)).setButtonDrawable(R.drawable.lib_det_checked);
				((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setButtonDrawable(R.drawable.lib_det_checked);
				((CheckBox)findViewById(R.id.lib_detail_txt_read)).setButtonDrawable(R.drawable.lib_det_checked);
			}
			else {
				((Button)findViewById(R.id.lib_detail_category)).setTextColor(0xffffd376);
				((Button)findViewById(R.id.lib_detail_formats)).setTextColor(0xffcb8f39);
				findViewById(R.id.lib_detail_arrow_mid).setVisibility(View.INVISIBLE);
				findViewById(R.id.lib_detail_arrow_left).setVisibility(View.VISIBLE);
				((CheckBox)findViewById(R.id.lib_detail_brm_reading)).setText("正在读");
				((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setText("未读过");
				((CheckBox)findViewById(R.id.lib_detail_txt_read)).setText("已读完");
				// Status mode starts with reading and unread shown and finished hidden.
				dontrefresh = true;
				((CheckBox)findViewById(R.id.lib_detail_brm_reading)).setChecked(true);
				((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setChecked(true);
				((CheckBox)findViewById(R.id.lib_detail_txt_read)).setChecked(false);
				dontrefresh = false;
				((CheckBox)findViewById(R.id.lib_detail_brm_reading)).setButtonDrawable(R.drawable.lib_det_checked);
				((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setButtonDrawable(R.drawable.lib_det_checked);
				((CheckBox)findViewById(R.id.lib_detail_txt_read)).setButtonDrawable(R.drawable.lib_det_unchecked);
			}
			refresh();
			// If that default shows nothing in status mode, the unread and finished boxes are also
			// checked and the list is rebuilt, so all statuses show.
			if (!filterFormats && list.size() <= 0) {	//这里是切换到分类时列表为空的情况
				dontrefresh = true;
				((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setChecked(true);
				((CheckBox)findViewById(R.id.lib_detail_txt_read)).setChecked(true);
				dontrefresh = false;
				((CheckBox)findViewById(R.id.lib_detail_umd_unread)).setButtonDrawable(R.drawable.lib_det_checked);
				((CheckBox)findViewById(R.id.lib_detail_txt_read)).setButtonDrawable(R.drawable.lib_det_checked);
				refresh();
			}
		}
	}

	/**
	 * pos indexes the current filtered list. While any row's extra layout is open, a tap only
	 * closes the panels and refreshes; otherwise the book is opened if its file still exists.
	 */
	public void onItemClickListener(int pos) {
		if (adapter.anyMoreLayoutOpen()) {
			closeFilter();
			adapter.closeAllMore();
			refresh();
		}
		else {
			if (checkFile(list.get(pos).fullpath)) {
				// The record is looked up in dbo.list by the same path, and its url is set to that
				// path before launching the reader.
				SingleBookEntry sbe = dbo.list.get(list.get(pos).fullpath);
				sbe.url = list.get(pos).fullpath;
				BookReader.launchReader(sbe, this, true, 3);
			}
		}
	}
	
	/**
	 * A missing file shows a notice, removes its record and rebuilds the list, returning false so
	 * the caller does not open it.
	 */
	private boolean checkFile(String fullpath) {
		File file = new File(fullpath);
		if (!file.exists()) {
			Toast.makeText(this, "电子书不存在，阅读记录已删除", Toast.LENGTH_SHORT).show();
			dbo.removeSBE(fullpath, this);
			refresh();
			return false;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(
			int requestCode,	//请求码.
			int resultCode, 	//结果码.
			Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Dismisses and drops any loading dialog before handling the result.
		if (impd != null) {
			impd.dismiss();
			impd = null;
		}
		// Rebuilds the entry from the "bkintro" bundle returned by the started activity, stores it
		// through dbo and rebuilds the list so progress changes show.
		SingleBookEntry sbe = new SingleBookEntry(data.getBundleExtra("bkintro"));
		dbo.updateSBE(sbe, getApplicationContext());
		refresh();
	}

	/**
	 * A checkbox change in a list row only closes the filter panel.
	 */
	public void onCheckedChanged(int pos, boolean isChecked) {		
		closeFilter();
	}

	public void startShareActivity(Intent i) {
		startActivity(i);
	}

	/**
	 * Shows a confirmation naming the book; the dialog is given this activity and the row's item,
	 * the same item type doDelete takes.
	 */
	public void onDeleteClicked(int idx) {
		DetailItemAdapter.DetailListItem dli = list.get(idx);
		DelConfirmDialog dlcdlg = new DelConfirmDialog(this, "是否删除:\n《" + dli.name + "》？", dli, this);
		dlcdlg.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to RecentActivity, reusing an existing instance if present, and finishes this
		// one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, RecentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Passes the delfile flag and path on to RecentActivity's delete routine, then rebuilds the
	 * list so the removed entry disappears.
	 */
	public void doDelete(boolean delfile, DetailItemAdapter.DetailListItem dli) {
		RecentActivity.deletImportBook(dbo, this, delfile, dli.fullpath);
		refresh();
	}

	/**
	 * Delegates the parse-failure query for a path straight to dbo.
	 */
	public boolean ifBookCantParse(String fullpath) {
		return dbo.ifBookCantParse(fullpath);
	}
}
