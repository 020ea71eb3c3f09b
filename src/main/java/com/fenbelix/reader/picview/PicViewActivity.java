/*
 * Shows the pictures of a book file one at a time, using a Panel inside the picview layout.
 * onCreate opens the file with UmdbookDecoder and reads its picture table, and openReaderView
 * builds the layout and restores the last picture index saved in the database. showImage decodes
 * the entry at currPic and hands the bitmap to the panel; buttons, the seek bar, swipes on the
 * panel and the chapter panel all change currPic and call it. The menu has two panel states
 * switched by toggleMenu, and the chapter list replaces the whole content view until
 * goBackFromChap rebuilds the layout. On back, closeReader saves the position and returns a
 * result.
 */
package com.fenbelix.reader.picview;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.RootActivity;
import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.localbook.dataAccess.BookDecoder;
import com.fenbelix.reader.localbook.dataAccess.MessageData;
import com.fenbelix.reader.localbook.dataAccess.UmdbookDecoder;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.FileSYS;
import com.fenbelix.reader.util.LogUtil;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileOutputStream;

public class PicViewActivity extends RootActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	public static final String TAG = "PVW_A";
	private pvChapterPanel chapterPanel;
	private BookDecoder bookDecoder;
	private String fullpath;
	private Panel panel;

	/**
	 * Picture table from the decoder; column 0 of each row is the key passed to getPic.
	 */
	private int[][] pinfo;
	private Bitmap bitmap;
	private int currPic;
	/**
	 * True while the chapter panel is the content view; menu toggling is disabled then and back
	 * returns to the pictures.
	 */
	private boolean chppShown;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		LogUtil.d(PicViewActivity.TAG, "started");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        // requestWindowFeature has to come before setContentView, which first runs in
        // openReaderView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);		
        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Without a "file" extra there is nothing to show, so the activity closes at once.
		Bundle b = getIntent().getExtras();
		if(b.containsKey("file")){
			fullpath = b.getString("file");
			bookDecoder = new UmdbookDecoder();
			MessageData bl = new MessageData();
			bl.mCon_bURL = fullpath;
			try{bookDecoder.openBook(bl);}catch(Exception e){LogUtil.d(TAG, "openBook X " + fullpath);}
			pinfo=bookDecoder.getPicInfo();
	        LogUtil.d(TAG, "book pic count "+pinfo.length);
		}else{
			finish();
			return;
		}
		
		chapterPanel=new pvChapterPanel(this,bookDecoder.getBookChapter());

		openReaderView(true);
	}
	
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getResources().getString(R.string.FlurryID));
	}
 
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}		

	/**
	 * setContentView inflates a new layout on every call, so all listeners are bound again each
	 * time. With init the Panel is created and currPic is restored from the saved entry; otherwise
	 * the existing Panel, removed when the chapter list opened, is attached to the new frame.
	 */
	private void openReaderView(boolean init)
	{
		chppShown = false;		
		setContentView(R.layout.picview);
		findViewById(R.id.picview_panel_open).setVisibility(View.GONE);
		findViewById(R.id.picview_panel_seekbar).setVisibility(View.GONE);		
		findViewById(R.id.picview_flag).setVisibility(View.GONE);
		// setMax reports progress 0 to the listener, so the listener is set after it
		((SeekBar)findViewById(R.id.picview_panel_seekbar)).setMax(pinfo.length-1);
		((SeekBar)findViewById(R.id.picview_panel_seekbar)).setOnSeekBarChangeListener(this);
		findViewById(R.id.picview_tb_zoomin).setOnClickListener(this);
		findViewById(R.id.picview_tb_zoomout).setOnClickListener(this);
		findViewById(R.id.picview_tb_nextbt).setOnClickListener(this);
		findViewById(R.id.picview_tb_prevbt).setOnClickListener(this);
		findViewById(R.id.picview_menu_btn).setOnClickListener(this);
		findViewById(R.id.picview_tb_text).setOnClickListener(this);
		findViewById(R.id.picview_panel_close_btn).setOnClickListener(this);
		findViewById(R.id.picview_panel_jump_btn).setOnClickListener(this);
		findViewById(R.id.picview_panel_chaps_btn).setOnClickListener(this);
		findViewById(R.id.picview_panel_save_btn).setOnClickListener(this);
		if(init){
			panel = new Panel(getBaseContext(), getWindowManager().getDefaultDisplay(), this);
			((FrameLayout)findViewById(R.id.picviewimgbd)).addView(panel);
			
			currPic=0;
			DBOperator dbo = new DBOperator(this);
			SingleBookEntry sbe = dbo.getSbeFromList(fullpath);
			if(sbe == null){
			}else{
				// Restored from pageStartPos, which closeReader writes.
				currPic = (int)sbe.pageStartPos; 
			}
		}else
			((FrameLayout)findViewById(R.id.picviewimgbd)).addView(panel);

		showImage();
	}
	/**
	 * setProgress notifies onProgressChanged only when the value changes, so showImage may run
	 * once more for the same index, and that second pass stops because the value is unchanged.
	 */
	private void setSeekBar()
	{
		((SeekBar)findViewById(R.id.picview_panel_seekbar)).setProgress(currPic);
		((View)findViewById(R.id.picview_flag)).setVisibility(View.GONE);
	}
	/**
	 * An index outside the table is clamped back with a notice and nothing is decoded, so the
	 * previous picture stays. At the last picture, turning forward sets currPic to pinfo.length
	 * and it is reset to pinfo.length-1.
	 */
	private void showImage()
	{
		if(panel != null)
		if(currPic<0){
			currPic=0;
			BookReader.showInfoBox("已经是第一页。", this);
		}else 
		if(currPic>=pinfo.length){
			currPic=pinfo.length-1;
			BookReader.showInfoBox("已经是最后一页。", this);			
		}else{
			setSeekBar();
			// A failed decode leaves the panel showing the previous bitmap; only a notice appears.
			byte[] bs = bookDecoder.getPic(pinfo[currPic][0]);
			bitmap =  BitmapFactory.decodeByteArray(bs, 0, bs.length);
			if(bitmap != null)
				panel.setBitmap(bitmap);
			else
				BookReader.showInfoBox("图片解析错误！", this);
			
			TextView tv=(TextView)findViewById(R.id.picview_tb_text);
			// Counter is 1-based: index 0 of 12 shows "1/12".
			tv.setText(String.format("%d/%d", (currPic+1), pinfo.length));
		}
	}
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.picview_tb_zoomin)panel.doZoom(true);
		else if(v.getId() ==R.id.picview_tb_zoomout)panel.doZoom(false);
		else if(v.getId() ==R.id.picview_tb_nextbt)turnPage(true);
		else if(v.getId() ==R.id.picview_tb_prevbt)turnPage(false);
		else if(v.getId() ==R.id.picview_menu_btn || v.getId() ==R.id.picview_tb_text || v.getId() ==R.id.picview_panel_close_btn)toggleMenu();
		else if(v.getId() ==R.id.picview_panel_jump_btn){
			// The jump button swaps the panel's buttons for the seek bar.
			findViewById(R.id.picview_panel_jump_btn).setVisibility(View.GONE);
			findViewById(R.id.picview_panel_save_btn).setVisibility(View.GONE);
			findViewById(R.id.picview_panel_chaps_btn).setVisibility(View.GONE);
			findViewById(R.id.picview_panel_seekbar).setVisibility(View.VISIBLE);
			findViewById(R.id.picview_flag).setVisibility(View.GONE);
		}else 
		if(v.getId() ==R.id.picview_panel_save_btn)saveImage();
		else
		if(v.getId() ==R.id.picview_panel_chaps_btn)
		{
			((FrameLayout)findViewById(R.id.picviewimgbd)).removeView(panel);
			// The Panel was detached from its frame first so openReaderView(false) can add it to
			// the new layout.
			chppShown=true;
			setContentView(chapterPanel);
		}
	}
	

	/**
	 * Two states: with picview_panel_open hidden it is shown with its buttons and picview_panel is
	 * hidden; when open, picview_panel is shown again and picview_panel_open hidden.
	 */
	private void toggleMenu(){
		if(chppShown)return;
		if(findViewById(R.id.picview_panel_open).getVisibility() != View.VISIBLE)
		{
			findViewById(R.id.picview_panel).setVisibility(View.GONE);
			findViewById(R.id.picview_panel_open).setVisibility(View.VISIBLE);	
			findViewById(R.id.picview_panel_jump_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.picview_panel_save_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.picview_panel_chaps_btn).setVisibility(View.VISIBLE);			
			findViewById(R.id.picview_panel_seekbar).setVisibility(View.GONE);			
			findViewById(R.id.picview_flag).setVisibility(View.GONE);
		}else if(findViewById(R.id.picview_panel).getVisibility() != View.VISIBLE)
		{
			findViewById(R.id.picview_panel_open).setVisibility(View.GONE);				
			findViewById(R.id.picview_panel).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Writes the source bitmap as JPEG quality 90. The name comes from the book path with '/'
	 * replaced by '_', plus the index: "/sdcard/a.umd" at picture 3 gives "_sdcard_a.umd-3.jpg".
	 */
	private void saveImage()
	{
		Bitmap bmp=panel.getBitmap();
		try{
			
			File f = new File(FileSYS.getExternalUrl() + "/images");
			if (!f.isDirectory())f.mkdirs();
			String fn = FileSYS.getExternalUrl() + "/images/" + fullpath.replace('/', '_')+"-"+currPic+".jpg";
			FileOutputStream fos=new FileOutputStream(fn);
			boolean res;
			try{
				res=bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			}finally{
				// The stream is closed even when compress throws; the outer catch turns any
				// failure into the same toast.
				fos.close();
			}
			if(res)
				Toast.makeText(getBaseContext(), "当前图像已保存至：\n"+fn, Toast.LENGTH_SHORT).show();	
			else
				Toast.makeText(getBaseContext(), "保存图像失败", Toast.LENGTH_SHORT).show();	
		}catch(Exception e){
			Toast.makeText(getBaseContext(), "保存图像失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * true moves forward one picture and false back; showImage checks the range.
	 */
	public void turnPage(boolean b)
	{
		FlurryAgent.onEvent("localpic pv");
		currPic+=(b?1:-1);
		showImage();
	}

	
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// goBackFromChap(-2049) maps to -1, so currPic is kept.
			if(chppShown)goBackFromChap(-2049);
			else if(findViewById(R.id.picview_panel).getVisibility() != View.VISIBLE)
				toggleMenu();
			else
				closeReader();
			
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			toggleMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void closeReader()
	{
		SingleBookEntry sbe = new SingleBookEntry();
		sbe.author = bookDecoder.getBookAuthor();
		sbe.bookName = bookDecoder.getBookName();
		sbe.bookType = bookDecoder.getBookType();
		sbe.chapCounts = bookDecoder.getBookChapter().length;
		sbe.coverPath = "";
		sbe.coverPic = bookDecoder.getCoverPic();
		sbe.intro = bookDecoder.getBookIntro();
		sbe.lastReadTime = System.currentTimeMillis();
		// Integer share of the book scaled to 100000: picture 5 of 20 gives 25000.
		sbe.percent = currPic*100000/pinfo.length;
		sbe.pageStartPos = currPic;
		sbe.status = 1;
		sbe.url = fullpath;
		
		DBOperator dbo = new DBOperator(this);
		dbo.updateSBE(sbe,this);
		// -1 is Activity.RESULT_OK; the caller gets the saved entry under "bkintro".
		setResult(-1, getIntent().putExtra("bkintro", sbe.getBundle()));	
		finish();
	}

	
	/**
	 * Handles programmatic changes as well as drags, since fromUser is not checked.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		currPic = seekBar.getProgress();
		showImage();
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	public String getBookName() {
		return bookDecoder.getBookName();
	}

	/**
	 * Compares the panel's own size, not the display's.
	 */
	public boolean isLand() {
		if(panel.getWidth() > panel.getHeight())return true;
		else return false;
	}

	public BookInfoList bookChapterList() {
		BookInfoList bil=new BookInfoList(this, 1);
		BookIndexData[] bid=bookDecoder.getBookChapter();
		for(int i=0;i<bid.length;i++)bil.addData(bid[i]);
		return bil;
	}

	public int getCurrentChapIndex() {
		int cp=0;
		return cp;
	}
	
	/**
	 * Takes an index offset by -2048: 7 - 2048 restores picture 7, and any value below -2048 keeps
	 * the current picture.
	 */
	public void goBackFromChap(int pic){
		int ppic=pic+2048;
		if(ppic>=0)currPic=ppic;
		openReaderView(false);
	}

	/**
	 * Returns true while picview_panel is hidden; when touched is true it also toggles the menu,
	 * which Panel relies on for taps.
	 */
	public boolean menuShown(boolean touched) {
		if(findViewById(R.id.picview_panel).getVisibility() != View.VISIBLE){
			if(touched)toggleMenu();
			return true;
		}else
			return false;
	}
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Forces portrait again after any configuration change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
