/*
 * Shows the recently read books as a list, newest first with finished books at the end, and lets
 * the user open, share or delete them. Records come from the DBOperator held in dbo. refresh
 * rebuilds the shared list field from it and tells the DetailItemAdapter to redraw. It runs on
 * resume, when the sliding library drawer closes, after a reader returns and after a deletion. Row
 * clicks, delete clicks and share launches arrive through the CustomOnItemClickListener callbacks,
 * which the adapter and the ShareAndDeleteHandler call. Title buttons switch to the shop and
 * search screens, and Back closes the drawer before offering to exit.
 */
package com.fenbelix.reader.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.BookUpDateServices;
import com.fenbelix.reader.R;
import com.fenbelix.reader.bookfile.BookFile;
import com.fenbelix.reader.netshop.CartoonShopActivity;
import com.fenbelix.reader.netshop.NetShopActivity;
import com.fenbelix.reader.netshop.SearchActivity;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.BookDatabaseManager;

import java.io.File;
import java.util.ArrayList;

public class RecentActivity extends BaseActivity implements CustomOnItemClickListener{
	public static final String TAG = "RCT_A";
	
	private ImageButton bookShopButton;
	private ImageButton blogButton;
	private ImageButton commentButton;
	private ImageButton readerButton;
	/**
	 * Rows the adapter draws. refresh clears and refills this same instance, so the adapter built
	 * in onCreate keeps seeing it.
	 */
	private ArrayList<DetailItemAdapter.DetailListItem>list = new ArrayList<DetailItemAdapter.DetailListItem>();
	private DetailItemAdapter adapter;
	private SlidingDrawer sdDrawer;
	private LibraryUI lbUi;
	public DBOperator dbo;
	/**
	 * Static, so the one-second guard also spans activity instances.
	 */
	private static long opentime = 0;//防止快速多次点击同一本书启动多个阅读器
	private ShareAndDeleteHandler sadh;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, BookUpDateServices.class));
		dbo = new DBOperator(getApplicationContext());
		sadh = new ShareAndDeleteHandler(this);
		// setLayout inflates recent_list into MainLayout, and it runs before the findViewById
		// lookups so that views from that layout can be found.
		setLayout();
		setTitleButton();
		adapter = new DetailItemAdapter(this,list,this,sadh);
		sdDrawer = (SlidingDrawer) this.findViewById(R.id.bookfolder_sd);
		ListView lv = (ListView) this.findViewById(R.id.lib_rct_list);
		lv.setAdapter(adapter);
		
		sdDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				ImageButton drawerHandle = (ImageButton) sdDrawer
						.findViewById(R.id.handle);
				drawerHandle.setImageResource(R.drawable.lib_det_slider_handle_dn);
				// lbUi is only created after these listeners are registered, hence the null check.
				if(lbUi != null){
					lbUi.checkRefresh();
				}
			}
		});

		sdDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				ImageButton drawerHandle = (ImageButton) sdDrawer
						.findViewById(R.id.handle);
				drawerHandle.setImageResource(R.drawable.lib_det_slider_handle);
				// Books may have changed while the drawer was open, so the recent list is rebuilt
				// on close.
				refresh();
			}
		});
		lbUi = new LibraryUI(this,sdDrawer.findViewById(R.id.content));
		// A true openfail extra in the starting intent shows a failure notice once, at creation.
		if (this.getIntent().hasExtra("openfail")
				&& this.getIntent().getBooleanExtra("openfail", false) == true) {
			BookReader.showInfoBox("文件打开失败", this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new DBOperator is built on each resume before refresh reads from it.
		dbo = new DBOperator(getApplicationContext());
		refresh();
	}
	
	private void refresh(){
		list.clear();
		ArrayList<SingleBookEntry> sbea = dbo.getNewRecentList();
		int li=0,i;
		ArrayList<SingleBookEntry> readOverlist = new ArrayList<SingleBookEntry>();
		// Newest first; books already read to the end go last
		while(sbea.size()>0){
			li = 0;
			for(i=0;i<sbea.size();i++){
				if(sbea.get(i).lastReadTime>sbea.get(li).lastReadTime) {
					li = i;
				}
			}
			SingleBookEntry sbe = sbea.get(li);
			if(sbe.status==2){
				readOverlist.add(sbe);
			}else{
				addToList(sbe);
			}
			sbea.remove(li);
		}
		// Finished books are appended in the same newest-first order in which they were collected.
		for(i=0;i<readOverlist.size();i++){
			SingleBookEntry sbe = readOverlist.get(i);
			addToList(sbe);
		}
		adapter.notifyDataSetChanged();
	}
	
	private void addToList(SingleBookEntry sbe){
		DetailItemAdapter.DetailListItem dli = new DetailItemAdapter.DetailListItem();
		dli.author = sbe.author;
		dli.name = sbe.bookName;
		dli.perc = sbe.percent;
		dli.lastTime = sbe.lastReadTime;
		dli.fullpath = sbe.url;
		dli.cover = null;
		// Flags a serial with more chapters published than counted. For example, 10 counted and 12
		// newest sets ol_isnew, while equal counts leave it false.
		if(sbe.chapCounts<sbe.newChapCpunts){
			dli.ol_isnew = true;
		}
		// cover stays null unless coverPath is non-empty and the file exists. The bitmap is
		// decoded again on every refresh.
		if (sbe.coverPath != null && sbe.coverPath.length() > 0) {
			File cf = new File(sbe.coverPath);
			if (cf.exists())
				dli.cover = BitmapFactory.decodeFile(sbe.coverPath);
		}
		list.add(dli);
	}
	
	@Override
	public void startShareActivity(Intent theIntent){
		startActivity(theIntent);
	}
	
	public void onCheckedChanged(int pos,boolean isChecked){
		
	}
	
	public void onDeleteClicked(final int idx){
		DetailItemAdapter.DetailListItem dli = list.get(idx);
		DelConfirmDialog dd = new DelConfirmDialog(this,"是否删除:\n《"+dli.name+"》？",dli,this);
		dd.show();
	}
	
	public void onItemClickListener(int pos){
		// While any row's extra layout is open, a click only closes those layouts and refreshes;
		// it does not open a book.
		if(adapter.anyMoreLayoutOpen()){
			adapter.closeAllMore();
			refresh();
		}else{
			if(checkFile(list.get(pos).fullpath)){
				// Ignores a second open that comes within 1000 ms of the last one.
				if(System.currentTimeMillis()-opentime>1000){
					opentime = System.currentTimeMillis();
					// The full entry is fetched from dbo.list by path, and its url is set from the
					// row before the reader is launched.
					SingleBookEntry sbe = dbo.list.get(list.get(pos).fullpath);
					sbe.url = list.get(pos).fullpath;
					BookReader.launchReader(sbe, this, true, 3);	
				}
			}
		}
	}
	
	private boolean checkFile(String fullpath){
		boolean result = false;
		File f = new File(fullpath);
		// A missing file also drops its record and rebuilds the list. Returning false keeps the
		// caller from opening the file.
		if(!f.exists()){
			Toast.makeText(this, "电子书不存在，阅读记录已删除", Toast.LENGTH_SHORT).show();
			dbo.removeSBE(fullpath,this);
			refresh();
		}else{
			result = true;
		}
		return result;
	}
	@Override
	protected void  onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Reads the updated entry from the bkintro bundle that the reader returned and saves it
		// before redrawing.
		SingleBookEntry sbe = new SingleBookEntry(data.getBundleExtra("bkintro"));
		dbo.updateSBE(sbe, getApplicationContext());
		refresh();
	}
	
	private void setLayout() {
		RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.MainLayout);
		
		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.recent_list, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mainLayout.addView(layout,params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it closes an open drawer first, and otherwise shows the exit
		// dialog. Other keys go to the base class.
		boolean result = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sdDrawer.isOpened()) {
				sdDrawer.animateClose();
			} else {
				showExitDialog();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	private void setTitleButton() {     
		//Reader Button
		readerButton = (ImageButton)findViewById(R.id.ReaderButton);
		readerButton.setBackgroundResource(R.drawable.title_reader_button1);
		// Reader is the current screen, so its click does nothing. The other three buttons open
		// shop or search activities through openBookShopActivity.
		readerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		
        //Comment Button
        commentButton = (ImageButton)findViewById(R.id.CommentButton);
        commentButton.setBackgroundResource(R.drawable.title_comment_button2);
        commentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openBookShopActivity("", RecentActivity.this, 
						CartoonShopActivity.class, new Bundle(), 
						false);
			}
		});
        
        //Buy Button
        bookShopButton = (ImageButton)findViewById(R.id.BookShopButton);
        bookShopButton.setBackgroundResource(R.drawable.title_bookshop_button2);
        bookShopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openBookShopActivity("", RecentActivity.this, 
						NetShopActivity.class, new Bundle(), 
						false);
			}
		});

        //Blog Button
        blogButton = (ImageButton)findViewById(R.id.BlogButton);
        blogButton.setBackgroundResource(R.drawable.title_blog_button2);
        blogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openBookShopActivity("", RecentActivity.this, SearchActivity.class, new Bundle(), false);
			}
		});
	}
	
	@Override
	public void doDelete(boolean delfile,DetailItemAdapter.DetailListItem dli){
		deletImportBook(dbo,this,delfile,dli.fullpath);
		refresh();
	}
	
	/**
	 * Static, so other screens can delete with their own DBOperator. The recent record is always
	 * removed and LibraryUI.needUpdateSQL is set. With delfile, the file is deleted and its
	 * BookFile row is dropped even if the file deletion failed. Without delfile, the row is kept
	 * but marked closed and unchecked.
	 */
	public static void deletImportBook(DBOperator dbo,Context context,boolean delfile,String fileurl){
		BookDatabaseManager bdm = BookDatabaseManager.getDatabaseManager(context);
		BookFile bf = bdm.searchElement_BookFile("BookFile", fileurl);
		dbo.removeSBE(fileurl,context);
		LibraryUI.needUpdateSQL = true;
		boolean deleted = true;
		if(delfile){
			File file = new File(fileurl);
			deleted = file.delete();
			if(!deleted){
				Toast.makeText(context, "文件删除失败", Toast.LENGTH_SHORT).show();
			}
			if(bf!=null)
				bdm.deleteElements_BookFile(bf, "BookFile");
		}else{
			if(bf!=null){
				bf.isopen = 0;//关闭
				bf.ischeck = false;
				bdm.updateElements_BookFile(bf, "BookFile");
			}
		}
		// deleted stays true when the file is kept, so the removal notice shows whenever a
		// BookFile row was found and nothing failed.
		if(bf!=null&&deleted){
			Toast.makeText(context, "《"+bf.name+"》已删除", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean ifBookCantParse(String fullpath){
		return dbo.ifBookCantParse(fullpath);
	}
}
