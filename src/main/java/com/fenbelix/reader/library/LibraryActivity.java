/*
 * Scans external storage for folders holding book files and lets the user import chosen books into
 * the store kept by DBOperator. Rescan posts a delayed task that runs FolderLoaddingTask on the
 * storage root; it fills the shared folders list in the background, then refresh rebuilds list
 * from it. Both lists come from the application object and list is also read by ListItemAdapter,
 * so each change to list is followed by notifyDataSetChanged. The application's folder-view flag
 * chooses between one row per folder and the file rows of openFolder, where row 0 is a placeholder
 * back row. ImportTask adds the selected files, raises the folder import counts, saves the store
 * and refreshes.
 */
package com.fenbelix.reader.library;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.util.FileSYS;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 * @function 书库页。显示导入文件夹、导入文件。
 */
public class LibraryActivity extends BaseActivity implements CustomOnItemClickListener, View.OnClickListener{
	public final static String TAG = "LIB_A";
	private final String editString = "请输入书名或作者";
	private ListItemAdapter adapter;
	private ArrayList<LibraryListItem> folders = null;
	private ArrayList<LibraryListItem> list = null;
	private DBOperator dbo = null;
	/**
	 * Path of the folder shown in file view; onItemClickListener sets it before refresh reads it.
	 */
	private String openFolder;
	/**
	 * The three most recent key codes, oldest first, not counting back presses or the key that
	 * completes the clearing sequence.
	 */
	private int[] lastKeys = new int[3];
	private Handler mHandler = new Handler();
	/**
	 * Progress dialog shared by both background tasks; each creates it in onPreExecute and nulls
	 * it in onPostExecute.
	 */
	private LoadingDialog impd = null;
	private EditText sed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		folders = ((FoldersAndFiles) getApplicationContext()).getFolders();		
		list = ((FoldersAndFiles) getApplicationContext()).getList();
		dbo = new DBOperator(getApplicationContext());
		
		setContentView(R.layout.library_list);

		adapter = new ListItemAdapter(LibraryActivity.this, list, this, (FoldersAndFiles) getApplication());
		ListView lv = (ListView) findViewById(R.id.library_listview);
		lv.setAdapter(adapter);

		findViewById(R.id.library_rescan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rescanButtonClicked();
			}
		});

		findViewById(R.id.library_import).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				importButtonClicked();
			}
		});

		findViewById(R.id.library_selectAll).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {selectAllButtonClicked();
			}
		});
		
		findViewById(R.id.library_search_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {startSearch();
			}
		});
		sed=(EditText)findViewById(R.id.library_search_edit);
		// The hint is written as real text, and the click handler below clears it only while it is
		// still unchanged.
		sed.setText(editString);
		sed.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(sed.getText().toString().equals(editString))
					sed.setText("");
			}
		});
		
	}
	
	private Runnable mRefreshTask = new Runnable() {
		public void run() {
			if (!FileSYS.checkSDCard()) {
				Toast.makeText(getApplication(), "无法扫描：存储卡未找到。", Toast.LENGTH_SHORT).show();
			} else {
				try {				
					new FolderLoaddingTask().execute(FileSYS.getExternalUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	private void rescanButtonClicked() {
		folders.clear();
		list.clear();
		adapter.notifyDataSetChanged();
		// Dropping any pending scan before posting means taps within 300 ms start only one scan.
		mHandler.removeCallbacks(mRefreshTask);
		mHandler.postDelayed(mRefreshTask, 300);
		((FoldersAndFiles) getApplicationContext()).setVirgin(false);
	}
	
	protected void startSearch() {
		// Rebuilds the full list first, so each search filters all items rather than the previous
		// results.
		refresh();
		String ss=((EditText) findViewById(R.id.library_search_edit)).getText().toString();
		ArrayList<LibraryListItem> cont = new ArrayList<LibraryListItem>();
		// In file view the lower bound of 1 skips the placeholder row; the loop runs from the end,
		// so matches are collected in reverse order. contains is case-sensitive and an empty query
		// matches every row.
		for (int i = list.size() - 1; i >= (((FoldersAndFiles) getApplicationContext()).isFolderView() ? 0 : 1); i--) {
			if(list.get(i).name.contains(ss))cont.add(list.get(i));
		}
		list.clear();
		// Puts the placeholder back so row 0 is still the back row the adapter draws for file
		// view.
		if (!((FoldersAndFiles) getApplicationContext()).isFolderView()) {
			LibraryListItem lli = new LibraryListItem();
			lli.fullpath = "";
			list.add(lli);
		}
		for(int j=0;j<cont.size();j++)list.add(cont.get(j));
		adapter.notifyDataSetChanged();
	}

	private void refresh() {
		list.clear();

		if (((FoldersAndFiles) getApplicationContext()).isFolderView()) {
			int i;
			// Two passes: folders not fully imported come first, fully imported ones last; a
			// folder of 5 books with 2 imported goes in the first pass.
			for (i = 0; i < folders.size(); i++)
				if (folders.get(i).impcnt != folders.get(i).size)
					list.add(folders.get(i));
			for (i = 0; i < folders.size(); i++)
				if (folders.get(i).impcnt == folders.get(i).size)
					list.add(folders.get(i));
		} else {
			File dir = new File(openFolder);
			// The task object is used here only as a FileFilter for book files; it is never
			// executed.
			File[] files = dir.listFiles(new FolderLoaddingTask());
			if (files == null)
				files = new File[0];
			LibraryListItem llii;
			llii = new LibraryListItem();
			list.add(llii); // dummy, to show "[back to folder mode]"
			// Pass 0 skips files already in the database and pass 1 skips those not in it, so
			// unimported files are listed before imported ones.
			for (int i = 0; i < 2; i++) {
				for (File f : files) {
					if (!f.getName().startsWith(".")) {
						if (!f.isDirectory()) {
							if (i == 0 && dbo.isInDB(f.getAbsolutePath()))
								;
							else if (i == 1 && !dbo.isInDB(f.getAbsolutePath()))
								;
							else {
								LibraryListItem lli = new LibraryListItem();
								lli.fullpath = f.getAbsolutePath();
								lli.name = f.getName();
								lli.size = (int) f.length();
								lli.impcnt = 0;
								lli.done = false;
						
								// Imported files are flagged so the adapter hides their checkbox
								// and shows a status instead.
								if (dbo.isInDB(lli.fullpath)) 	lli.done = true;
								list.add(lli);
							}
						}
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		if (list.size() > 0) {
			ListView lv = (ListView) findViewById(R.id.library_listview);
			lv.setSelection(0);
		}
	}	

	private void gotoDetailActivity(boolean byFormats) {
		// The static filter flag is set before the intent starts DetailActivity.
		DetailActivity.setFilterFormat(byFormats);
		Intent intent = new Intent(this, DetailActivity.class);
		// REORDER_TO_FRONT brings an existing DetailActivity forward instead of stacking a new
		// one, and finish removes this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (byFormats)
			intent.putExtra("type", 0);
		else
			intent.putExtra("type", 1);
		startActivity(intent);
		finish();
	}

	private void backButtonClicked() {
		if (((FoldersAndFiles) getApplicationContext()).isFolderView()) {
			gotoDetailActivity(true);
		} else {
			((FoldersAndFiles) getApplicationContext()).setFolderView(true);
			refresh();
		}
	}

	private void recalculateFolders(String file) {
		for (int i = 0; i < folders.size(); i++) {
			// Matches the file's directory with trailing slash against the folder path:
			// "/sd/books/a.txt" gives "/sd/books/", equal to "/sd/books" plus "/". Only the first
			// matching folder is counted.
			if (file.substring(0, file.lastIndexOf('/') + 1).equals(folders.get(i).fullpath + "/")) {
				folders.get(i).impcnt++;
				break;
			}
		}
	}
	
	private void importButtonClicked() {
		ArrayList<String> paths = new ArrayList<String>();
		int i;
		if (((FoldersAndFiles) getApplicationContext()).isFolderView()) {
			for (i = 0; i < list.size(); i++) {
				// Selected folders already fully imported are skipped; of the rest, only files the
				// filter accepts and the database lacks are queued.
				if (list.get(i).sel && list.get(i).impcnt != list.get(i).size) {
					File f = new File(list.get(i).fullpath);
					if (f.isDirectory()) {
						File files[] = f.listFiles(new FolderLoaddingTask());
						for (int j = 0; files != null && j < files.length; j++)
							if (!dbo.isInDB(files[j].getAbsolutePath()))	paths.add(files[j].getAbsolutePath());
					}
				}
			}
		} else {
			// Starts at 1 to skip the placeholder back row.
			for (i = 1; i < list.size(); i++)
			{	
				if (list.get(i).sel)
				{
					if (!dbo.isInDB(list.get(i).fullpath))
					{
					paths.add(list.get(i).fullpath);	
					}
				}
			}
		}

		if (paths.size() > 0) {
			String[] pathArray = new String[paths.size()];
			for (i = 0; i < pathArray.length; i++)
				pathArray[i] = paths.get(i);
			new ImportTask().execute(pathArray);
		}
	}

	private void selectAllButtonClicked() {
		boolean allsel = true;
		int i;
		for (i = 0; i < list.size(); i++) {
			if (!list.get(i).sel) {
				allsel = false;
				break;
			}
		}
		// If every row was selected all are cleared, otherwise all are selected; in file view this
		// includes the placeholder row.
		allsel = allsel ? false : true;
		for (i = 0; i < list.size(); i++)
			list.get(i).sel = allsel;
		adapter.notifyDataSetChanged();
	}
	
	public void saveStore() {
		dbo.saveToStore(this);
	}

	private class ImportTask extends AsyncTask<String, Integer, Long> {
		private int succ;
		private int fail;

		@Override
		protected void onPreExecute() {
			impd = new LoadingDialog(LibraryActivity.this);
			impd.setCancelable(false);
			impd.setMsg("开始导入...");
			impd.show();
			succ = 0;
			fail = 0;
		}

		@Override
		protected Long doInBackground(String... files) {
			int count = files.length;
			for (int i = 0; i < count; i++) {
				// Each file counts as success or failure, and recalculateFolders runs for it
				// either way.
				if (dbo.putSBEToList(files[i], null))
					succ++;
				else
					fail++;
				recalculateFolders(files[i]);
				publishProgress(succ, fail, count);
			}
			return 0L;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Done count is successes plus failures: 3 succeeded and 1 failed of 10 shows 4/10.
			int fc = values[0] + values[1];
			impd.setMsg("正在导入第" + fc + "/" + values[2] + "本…");
		}

		@Override
		protected void onPostExecute(Long result) {
			impd.dismiss();
			impd = null;
			// The store is saved before refresh, so the rebuilt rows read the new import state.
			saveStore();
			refresh();
			String info = "成功导入" + succ + "本";
			if (fail > 0)
				info += "，失败" + fail + "本";
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClickListener(int pos) {

		if (((FoldersAndFiles) getApplicationContext()).isFolderView()) {
			if (pos >= 0 && pos < list.size()) {
				openFolder = list.get(pos).fullpath;
				((FoldersAndFiles) getApplicationContext()).setFolderView(false);
				refresh();
			}
		} else {
			// In file view only the placeholder row reacts; it returns to folder view.
			if (pos == 0) {
				((FoldersAndFiles) getApplicationContext()).setFolderView(true);
				refresh();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		} else if (lastKeys[0] == 15 && lastKeys[1] == 16 && lastKeys[2] == 13 && keyCode == 11) {
			dbo.clear(getApplicationContext());
			Toast.makeText(getApplicationContext(), "Ooooops, 2012 :P", Toast.LENGTH_SHORT).show();
		} else {
			// Shifts the window left and appends the new code before passing the key on.
			lastKeys[0] = lastKeys[1];
			lastKeys[1] = lastKeys[2];
			lastKeys[2] = keyCode;
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onDeleteClicked(int idx) {
	}

	@Override
	public void doDelete(boolean delfile, DetailItemAdapter.DetailListItem dli) {
	}

	@Override
	public void startShareActivity(Intent i) {
	}
	
	/**
	 * Serves as both the background folder scanner and the book-file filter used across this
	 * activity.
	 */
	private class FolderLoaddingTask extends AsyncTask<String, Integer, Long> implements FileFilter{
		private int dirc; // count of dir
		@Override
		protected void onPreExecute() {
			impd = new LoadingDialog(LibraryActivity.this);
			impd.setCancelable(false);
			impd.setMsg("搜索文件...");
			impd.show();
		}
		
		/**
		 * Depth-first: the root is not added, each non-hidden subdirectory is added before its own
		 * children, dirc counts directories visited, and progress 1 is published after each
		 * directory's children.
		 */
		private void iterateFolders(File file) {
			if (file.isDirectory()) {
				dirc++;
				LibraryListItem li;
				File[] fs = file.listFiles();
				if (fs != null) {
					for (File f : fs) {
						if (!f.getName().startsWith(".")) {
							if (f.isDirectory()) {
								li = new LibraryListItem();
								li.name = f.getName();
								li.fullpath = f.getAbsolutePath();
								folders.add(li);
								iterateFolders(f);
							}
						}
					}
				}
				publishProgress(1);
			} 
		}

		/**
		 * Accepts only non-hidden files, not directories, whose lowercased path ends in .brm, .umd
		 * or .txt.
		 */
		public boolean accept(File pathname) {
			
			boolean accept = false;

			if (pathname.isDirectory()){
			} else {
				String p = pathname.getAbsolutePath().toLowerCase();
				if (pathname.getName().startsWith("."));
				else if (p.endsWith(".brm") || p.endsWith(".umd") || p.endsWith(".txt")) {
					accept = true;
				}
			}
			return accept;
		}
		
		// delete dir which doesn't contain book
		private void clearEmpties() {
			int i;
			for (i = 0; i < folders.size(); i++) {
				File dir = new File(folders.get(i).fullpath);
				File[] files = dir.listFiles(this);
				// Folders with no matching file keep the size 0 set by the constructor and are
				// removed below; dirc now totals matching files.
				if (files != null && files.length > 0) {
					folders.get(i).size = files.length;
					dirc += files.length;
					publishProgress(2);
				}
			}
			// Runs backward so removing an entry does not shift entries still to be checked.
			for (i = folders.size()-1; i >= 0; i--) {
				if (folders.get(i).size == 0)
					folders.remove(i);
			}
			
			for (i = folders.size()-1; i >= 0; i--) {
				File dir = new File(folders.get(i).fullpath);
				File[] fs = dir.listFiles(this);
				folders.get(i).impcnt = dbo.getImportedCount(fs);
			}
		}
		  
		@Override
		protected Long doInBackground(String... files) {
			dirc = 0;
			if (files.length <= 0)
				return 0L;

			iterateFolders(new File(files[0]));
			// clear
			dirc = 0;
			clearEmpties();
			return 0L;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Code 1 comes from the folder walk, code 2 from the filtering phase.
			if (values[0] == 1)
				impd.setMsg("检索文件夹" + dirc +"个..." );
			else if (values[0] == 2)
				impd.setMsg("过滤有效文件"+ dirc +"个..." ); 
		}

		@Override
		protected void onPostExecute(Long result) {
			impd.dismiss();
			impd = null;
			refresh();
		}
	}
	
	
	/**
	 * size is the book-file count for a folder row and the byte length for a file row; impcnt
	 * counts imported books; done marks an imported file; sel holds the checkbox.
	 */
	static class LibraryListItem {
		String fullpath;
		String name;
		int size;
		int impcnt;
		boolean done;
		boolean sel;
		
		public LibraryListItem(){
			this.name = "";
			this.fullpath = "";
			this.size = 0;
			this.impcnt =0;
			this.done = false;
			this.sel = false;
		}
	}
	
	@Override
	public void onCheckedChanged(int pos, boolean isChecked) {
		// pos is the checkbox id, which the adapter sets to the row position.
		list.get(pos).sel = isChecked;
	}

	@Override
	public boolean ifBookCantParse(String fullpath) {
		return dbo.ifBookCantParse(fullpath);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(findViewById(R.id.library_search_edit))){
	        v.setFocusableInTouchMode(true);
			v.requestFocus();
		}
	}
}
