/*
 * Runs a library browser panel over folder and book records read from a BookDatabaseManager table,
 * and lets the user import books into, or remove them from, the recent-reading list held by
 * mContext.dbo. Records for the current folder (mFatherBF) are queried into mBFVec and handed to
 * BFAdapter, which derives each checkbox state and sends row clicks and checkbox changes back
 * through CustomOnItemClickListener to onItemClickListener and onCheckedChanged. Folder-wide
 * imports and removals run on a worker thread started by loadThreadToRefresh, which ends by
 * posting a message to mHandler so the loading dialog is closed and the list reloaded on the UI
 * thread. The static needUpdateSQL flag records that single-book writes have happened, so folder
 * counts must be recomputed with RefreshBookFiles.refreshOpenBooks before the list is trusted
 * again.
 */
package com.fenbelix.reader.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.bookfile.BookFile;
import com.fenbelix.reader.bookfile.RefreshBookFiles;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.BookDatabaseManager;
import com.fenbelix.reader.util.FileSYS;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import java.util.Vector;

public class LibraryUI implements CustomOnItemClickListener, View.OnClickListener {
	/**
	 * A BookFile whose url equals this text stands for the "scan in progress" row; refresh,
	 * getView and the rescan button all test for it with equals.
	 */
	public static final String REFRESHSDCARD_STRING = "检测中...";
	/**
	 * Each of the codes 3, 4 and 5 serves both as a worker job type in loadThreadToRefresh and as
	 * the message that job posts to mHandler when it finishes.
	 */
	public static final int MSG_REFRESH = 0, MSG_REFRESH_AND_UPDATESQL = 3,
			MSG_IMPORT_FOLDER_FINISH = 4, MSG_REMOVE_BOOK_FINISH = 5;
	/**
	 * Static, so it is shared by every LibraryUI; importBook and removeBook set it after writing
	 * one record, and it is cleared only after refreshOpenBooks has run.
	 */
	public static boolean needUpdateSQL = false;

	private ImageButton mBackIbt, mSearchIbt;
	private Button mRefreshBut, mSelectAllBut;
	private EditText mEditText;
	private TextView mUrlTv;
	private ListView mListView;
	private View mfatherView;
	private Vector<BookFile> mBFVec;
	private BookFile mFatherBF;
	private RecentActivity mContext;
	private BookDatabaseManager bdm;
	private BFAdapter mAdapter;
	private LoadingDialog loadingDialog;
	/**
	 * True while the list shows search results instead of a folder, so the back button leaves the
	 * search rather than climbing a level.
	 */
	private boolean issearch = false;

	public LibraryUI(RecentActivity context, View father) {
		bdm = BookDatabaseManager.getDatabaseManager(context);
		mContext = context;
		mfatherView = father;
		mEditText = (EditText) mfatherView
				.findViewById(R.id.library_search_edit);
		mSearchIbt = (ImageButton) mfatherView
				.findViewById(R.id.library_search_btn);
		mRefreshBut = (Button) mfatherView.findViewById(R.id.library_rescan);
		mSelectAllBut = (Button) mfatherView
				.findViewById(R.id.library_selectAll);
		mBackIbt = (ImageButton) mfatherView
				.findViewById(R.id.library_back_ibt);
		mUrlTv = (TextView) mfatherView.findViewById(R.id.library_url_tv);
		mListView = (ListView) mfatherView.findViewById(R.id.library_listview);

		initListView();

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String ss = "" + s;
				// Empty text is ignored, so the setText(null) in the back handler clears the box
				// without running a search.
				if (ss.length() > 0) {
					Vector<BookFile> vec;
					// Text that Utils.IsAlpha accepts is turned into a key by Utils.MatchToKey and
					// queried with the last flag true; any other text is queried as typed.
					if (Utils.IsAlpha(ss)) {
						vec = bdm.queryElements_BookFile("BookFile",
								Utils.MatchToKey(ss), true, true);
					} else {
						vec = bdm.queryElements_BookFile("BookFile", ss,
								true, false);
					}
					refreshSearchContent(vec);
				}
				LogUtil.e("********afterTextChanged********", ss + "===");
			}
		});

		mfatherView.setOnClickListener(this);
		mRefreshBut.setOnClickListener(this);
		mSearchIbt.setOnClickListener(this);
		mSelectAllBut.setOnClickListener(this);
		mBackIbt.setOnClickListener(this);
	}

	/**
	 * mHandler is a field initializer, so it already exists when the constructor calls this
	 * method. While a scan is running (RefreshBookFiles.refresh true) the list starts empty;
	 * otherwise the flag is raised while the root record and its children are read, then lowered
	 * again.
	 */
	private void initListView() {
		RefreshBookFiles.refreshHandler = mHandler;
		if (RefreshBookFiles.refresh) {
			mBFVec = new Vector<BookFile>();
		} else {
			RefreshBookFiles.refresh = true;
			try {
				mFatherBF = bdm.searchElement_BookFile("BookFile",
						FileSYS.getRootUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// No root record, for example before any scan has run, leaves an empty list, which the
			// placeholder below then fills.
			if (mFatherBF == null) {
				mBFVec = new Vector<BookFile>();
			} else {
				mBFVec = bdm.searchElements_BookFile("BookFile",
						mFatherBF.url, true);
			}
			RefreshBookFiles.refresh = false;
		}
		// Also reached when a scan was running, because mFatherBF is still null then, so the panel
		// opens on the placeholder row.
		if (mFatherBF == null) {
			mFatherBF = new BookFile();
			mFatherBF.url = REFRESHSDCARD_STRING;
			mBFVec.add(mFatherBF);
		}
		mAdapter = new BFAdapter(mContext, mBFVec, this);
		mListView.setAdapter(mAdapter);
		mAdapter.refresh(mBFVec);
		mUrlTv.setText(mFatherBF.url);
	}

	public class BFAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIconBRM, mIconTXT, mIconUMD, mIconDIR;

		private Vector<BookFile> mBookFiles;
		private CustomOnItemClickListener listener;

		public BFAdapter(Context context, Vector<BookFile> l,
				CustomOnItemClickListener let) {
			mInflater = LayoutInflater.from(context);
			mIconBRM = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.library_brm);
			mIconTXT = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.library_txt);
			mIconUMD = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.library_umd);
			mIconDIR = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.library_dir);
			mBookFiles = l;
			listener = let;
		}

		/**
		 * Keeps a reference to the caller's vector rather than a copy, so mBFVec and the adapter
		 * see the same list.
		 */
		public void refresh(Vector<BookFile> l) {
			mBookFiles = l;
			// The placeholder has only its url set here, so the type checks below are skipped for
			// it.
			if (mBookFiles.size() == 1
					&& mBookFiles.elementAt(0).url.equals(REFRESHSDCARD_STRING)) {
				// only the scanning placeholder is shown
				return;
			}
			for (int i = 0; i < mBookFiles.size(); i++) {
				BookFile bf = mBookFiles.elementAt(i);
				// A folder is checked when every book that did not fail is imported; here size
				// holds the failed count. With bookCounts 10 and size 2, isopen 8 checks the box
				// and isopen 7 leaves it clear.
				if (bf.type.equals("f")) {
					bf.ischeck = bf.isopen == bf.bookCounts - bf.size ? true
							: false;
				} else {
					// For a book, isopen is 1 when imported, 0 when not, and -1 when the import
					// failed; only 1 checks the box.
					bf.ischeck = bf.isopen > 0 ? true : false;
				}
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mBookFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses decimal units: 99 gives "99B", 100 gives "0.1KB", and 2500000 gives "2.5MB".
		 */
		private String generateHumanSize(int size) {
			if (size < 100) {
				return size + "B";
			} else if (size < 1000000)
				return String.format("%.1fKB", size / 1000F);
			return String.format("%.1fMB", size / 1000000F);
		}

		/**
		 * Caches a row's child views. A non-null tag marks an item row, while the placeholder
		 * layout is left untagged.
		 */
		public class ViewHolder {
			TextView name, size;
			ImageView icon;
			CheckBox toimp;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BookFile bf = mBookFiles.elementAt(position);
			if (bf.url.equals(REFRESHSDCARD_STRING)) {
				// The tag test keeps a recycled item row from being reused for the placeholder;
				// the mirror test below does the reverse.
				if (convertView == null || convertView.getTag() != null)
					convertView = mInflater.inflate(
							R.layout.library_list_refresh, null);
				((TextView) convertView.findViewById(R.id.libitem_name))
						.setText(bf.url);
				((TextView) convertView.findViewById(R.id.libitem_size))
						.setText(RefreshBookFiles.refreshFolder);

			} else {
				ViewHolder holder;
				if (convertView == null || convertView.getTag() == null) {
					convertView = mInflater.inflate(R.layout.library_list_item,
							null);
					holder = new ViewHolder();
					holder.name = (TextView) convertView
							.findViewById(R.id.libitem_name);
					holder.size = (TextView) convertView
							.findViewById(R.id.libitem_size);
					holder.icon = (ImageView) convertView
							.findViewById(R.id.libitem_icon);
					holder.toimp = (CheckBox) convertView
							.findViewById(R.id.libitem_toimp);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				convertView.setClickable(true);
				convertView.setFocusable(true);
				convertView
						.setBackgroundResource(android.R.drawable.menuitem_background);
				// The row position is stored as the view id so that the click listener, and the
				// checkbox listener below, can recover the index through getId.
				convertView.setId(position);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.e("********OnClickListener********",
								v.getId() + "===");
						listener.onItemClickListener(v.getId());
					}
				});
				holder.toimp.setId(position);
				holder.toimp.setVisibility(View.VISIBLE);
				holder.size.setVisibility(View.VISIBLE);
				// The old listener is dropped before setChecked, so a recycled checkbox does not
				// report programmatic state as a user change, which would import or remove a book.
				holder.toimp.setOnCheckedChangeListener(null);

				if (bf.type.endsWith("f")) {
					holder.name.setText(bf.name);
					String newinfo = "";
					// Folder summary: size is the failed count, and a positive isnew counts added
					// books while a negative one counts deleted books.
					if (bf.size > 0)
						newinfo += ",导入失败:" + bf.size + "本";
					if (bf.isnew > 0)
						newinfo += ",新添:" + bf.isnew + "本";
					else if (bf.isnew < 0)
						newinfo += ",删除:" + (-bf.isnew) + "本";
					holder.size.setText("共:" + bf.bookCounts + "本,导入:"
							+ bf.isopen + "本" + newinfo);
					holder.icon.setImageBitmap(mIconDIR);
					holder.toimp.setChecked(bf.ischeck);
					holder.toimp.setEnabled(true);
				} else {
					holder.toimp.setEnabled(true);
					holder.name.setText(bf.name);
					String s = generateHumanSize((int) bf.size);
					// Checks run in order, so an imported book always shows as imported, and a
					// failed book with positive isnew shows as new.
					if (bf.isopen > 0)
						s += ",已导入。";
					else if (bf.isnew > 0)
						s += "，新书";
					else if (bf.isnew < 0)
						s += ",文件被删除";
					else if (bf.isopen < 0)
						s += ",导入失败";
					else
						s += ",未导入。";
					holder.size.setText(s);
					holder.toimp.setChecked(bf.ischeck);
					if (bf.type.endsWith("brm")) {
						holder.icon.setImageBitmap(mIconBRM);
					} else if (bf.type.endsWith("umd")) {
						holder.icon.setImageBitmap(mIconUMD);
					} else {
						holder.icon.setImageBitmap(mIconTXT);
					}
				}
				holder.toimp
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								listener.onCheckedChanged(buttonView.getId(),
										isChecked);
							}
						});
			}
			return convertView;
		}
	}

	@Override
	public void onItemClickListener(int pos) {
		// A folder click opens that folder; a book click imports it if needed and then opens it in
		// the reader.
		BookFile bf = mBFVec.elementAt(pos);
		if (bf.type.equals("f")) {
			refreshContent(bf);
		} else {
			importBookFile(bf, true);
		}
	}

	@Override
	public void onDeleteClicked(int idx) {
	}

	@Override
	public void doDelete(boolean delfile, DetailItemAdapter.DetailListItem dli) {
	}

	@Override
	public void onCheckedChanged(int pos, boolean isChecked) {
		BookFile bf = mBFVec.elementAt(pos);
		// Checking imports without opening the book; unchecking asks for confirmation before
		// removing.
		if (isChecked) {
			importBookFile(bf, false);
		} else {
			removeBookFile(bf);
		}
	}

	@Override
	public boolean ifBookCantParse(String fullpath) {
		return false;
	}

	@Override
	public void startShareActivity(Intent ii) {
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mBackIbt)) {
			// With a search active, the back button clears it and reloads the folder that was
			// shown before the search.
			if (issearch) {
				issearch = false;
				mEditText.setText(null);
				refreshCurrent();
			} else if (mFatherBF.father != null && !mFatherBF.father.equals("/root")) {
				if (needUpdateSQL) {
					mFatherBF = bdm.searchElement_BookFile("BookFile",
							mFatherBF.father);
					// Pending single-book writes are folded into the counts on a worker thread
					// first; the finish message carries the parent just loaded into mFatherBF.
					loadThreadToRefresh(null, MSG_REFRESH_AND_UPDATESQL);
				} else {
					mFatherBF = bdm.searchElement_BookFile("BookFile",
							mFatherBF.father);
					refreshCurrent();
				}
			} else {
				BookReader.showInfoBox("当前已是根目录。", mContext);
			}
		} else if (v.equals(mSelectAllBut)) {
			// Counts are recomputed on the UI thread here, and the folder record is read again, so
			// the comparison below uses current numbers.
			if (needUpdateSQL) {
				RefreshBookFiles.refreshOpenBooks(bdm);
				needUpdateSQL = false;
			}
			BookFile fresh = null;
			if (mFatherBF != null) {
				fresh = bdm.searchElement_BookFile("BookFile",
						mFatherBF.url);
			}
			if (fresh != null) {
				mFatherBF = fresh;
				// With bookCounts 10, size 2 and isopen 8, the folder counts as fully imported and
				// nothing is done.
				if (mFatherBF.isopen + mFatherBF.size == mFatherBF.bookCounts)
					BookReader.showInfoBox("书籍已全部导入。", mContext);
				else
					importBookFile(mFatherBF, false);
			}
		} else if (v.equals(mRefreshBut)) {
			// The rescan runs on a worker thread, while the list is replaced by the placeholder
			// row, which also becomes mFatherBF until mHandler reloads the root.
			new Thread(new Runnable() {
				@Override
				public void run() {
					RefreshBookFiles rbf = new RefreshBookFiles(mContext);
					rbf.reImportBooks();
				}
			}).start();
			Vector<BookFile> vec = new Vector<BookFile>();
			mFatherBF = new BookFile();
			mFatherBF.url = REFRESHSDCARD_STRING;
			vec.add(mFatherBF);
			mAdapter.refresh(vec);
			mUrlTv.setText(mFatherBF.url);
		}
	}

	public void refreshCurrent() {
		refreshContent(mFatherBF);
	}

	private void refreshContent(BookFile father) {
		mFatherBF = father;
		// Visiting a folder clears its new or deleted count and saves that before its children are
		// read.
		if (mFatherBF.isnew != 0) {
			removeNewTag(mFatherBF);
		}
		mBFVec = bdm.searchElements_BookFile("BookFile", father.url, true);
		mAdapter.refresh(mBFVec);
		mUrlTv.setText(mFatherBF.url);
	}

	private void refreshSearchContent(Vector<BookFile> searchVec) {
		// An empty or null result leaves the current list and the issearch flag unchanged.
		if (searchVec != null && searchVec.size() > 0) {
			issearch = true;
			mBFVec = searchVec;
			mAdapter.refresh(mBFVec);
			mUrlTv.setText("搜索结果:");
		} else
			BookReader.showInfoBox("未搜到符合条件的书籍", mContext);
	}

	private void removeNewTag(BookFile bf) {
		if (bf == null || bf.isnew == 0)
			return;
		bf.isnew = 0;
		bdm.updateElements_BookFile(bf, "BookFile");
	}

	private void updateDB(BookFile bf) {
		bdm.updateElements_BookFile(bf, "BookFile");
	}

	/**
	 * A folder is removed on a worker thread and a single book on the UI thread. On cancel,
	 * notifyDataSetChanged restores the checkbox the user cleared, since bf.ischeck was not
	 * changed.
	 */
	private void removeBookFile(final BookFile bf) {
		if (bf.type.equals("f")) {
			ConfirmDialog cDialog = new ConfirmDialog(mContext,
					new ConfirmDialog.DiaButListener() {
						@Override
						public void onclickBut(int bid) {
							// Button id 0 is the one that goes ahead with the action.
							if (bid == 0) {
								loadThreadToRefresh(bf, MSG_REMOVE_BOOK_FINISH);
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}
					}, "删除导入", "将要从最近阅读中删除\"" + bf.name + "\"文件夹中已导入的"
							+ bf.isopen + "本书，这些书的阅读记录将丢失，您确认这样做吗？",
					2);
			cDialog.show();
		} else {
			ConfirmDialog cDialog = new ConfirmDialog(mContext,
					new ConfirmDialog.DiaButListener() {
						@Override
						public void onclickBut(int bid) {
							if (bid == 0) {
								removeBook(bf);
							}
							mAdapter.notifyDataSetChanged();
						}
					}, "删除导入", "\"" + bf.name
							+ "\"将要从最近阅读中删除，该书的阅读记录将丢失，您确认这样做吗？",
					2);
			cDialog.show();
		}
	}

	/**
	 * The isopen argument only matters for a single book; a folder import never opens a reader.
	 */
	private void importBookFile(final BookFile bf, final boolean isopen) {
		if (bf.type.equals("f")) {
			ConfirmDialog cDialog = new ConfirmDialog(mContext,
					new ConfirmDialog.DiaButListener() {
						@Override
						public void onclickBut(int bid) {
							if (bid == 0) {
								loadThreadToRefresh(bf,
										MSG_IMPORT_FOLDER_FINISH);
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}
					}, "导入书籍", "\"" + bf.name + "\"文件夹下有"
							+ (bf.bookCounts - bf.isopen)
							+ "本书未导入，将要为您全部导入最近阅读中，您确认这样做吗？",
					2);
			cDialog.show();
		} else {
			importBook(bf, isopen, true);
		}
	}

	/**
	 * Runs on the worker thread, so each book is imported with hasInfobox false. Subfolders are
	 * walked depth first, and their new tag is cleared only after their contents are done.
	 */
	private void importFolder(BookFile bf) {
		Vector<BookFile> bfVec = bdm.searchElements_BookFile("BookFile",
				bf.url, false);
		for (int i = 0; i < bfVec.size(); i++) {
			BookFile bf1 = bfVec.elementAt(i);
			refreshLoadingText("载入:" + bf1.name);
			if (bf1.type.equals("f")) {
				importFolder(bf1);
				removeNewTag(bf1);
			} else {
				importBook(bf1, false, false);
			}
		}
	}

	/**
	 * An existing entry with status 3 is marked failed (-1), any other existing entry is marked
	 * imported (1), and a missing entry is added through putSBEToList, whose result sets both
	 * fields. The record is written only when isopen changes, so reimporting an already imported
	 * book (1 to 1) writes nothing.
	 */
	private void importBook(BookFile bf, boolean isopen, boolean hasInfobox) {
		SingleBookEntry sbe = mContext.dbo.getSbeFromList(bf.url);
		boolean isInDb = false;
		int oldopen = bf.isopen;
		if (sbe != null) {
			if (sbe.status == 3) {
				isInDb = false;
				bf.ischeck = false;
				bf.isopen = -1;
				if (hasInfobox)
					BookReader.showInfoBox("\"" + bf.name + "\"导入失败",
							mContext);
			} else {
				isInDb = true;
				bf.ischeck = true;
				bf.isopen = 1;
			}
		} else {
			bf.ischeck = mContext.dbo.putSBEToList(bf.url, mContext);
			if (bf.ischeck) {
				bf.isopen = 1;
				if (hasInfobox)
					BookReader.showInfoBox("\"" + bf.name + "\"导入成功",
							mContext);
			} else {
				bf.isopen = -1;
				if (hasInfobox)
					BookReader.showInfoBox("\"" + bf.name + "\"导入失败",
							mContext);
			}
		}
		if (hasInfobox)
			mAdapter.notifyDataSetChanged();
		if (isopen) {
			if (isInDb || bf.ischeck) {
				// Fetched again because sbe is still null when the entry was just added by
				// putSBEToList.
				sbe = mContext.dbo.getSbeFromList(bf.url);
				BookReader.launchReader(sbe, mContext, true, 3);
			}
		}
		if (oldopen != bf.isopen) {
			bf.isnew = 0;
			updateDB(bf);
			// The parent folder's counts are now stale; later refreshOpenBooks calls recompute
			// them.
			needUpdateSQL = true;
		}
	}

	/**
	 * Unlike importFolder, this leaves the new tags of subfolders untouched.
	 */
	private void removeFolder(BookFile bf) {
		Vector<BookFile> bfVec = bdm.searchElements_BookFile("BookFile",
				bf.url, false);
		for (int i = 0; i < bfVec.size(); i++) {
			BookFile bf1 = bfVec.elementAt(i);
			refreshLoadingText("删除记录:" + bf1.name);
			if (bf1.type.equals("f")) {
				removeFolder(bf1);
			} else {
				removeBook(bf1);
			}
		}
	}

	private void removeBook(BookFile bf) {
		// A book marked failed keeps its -1 status and is not written.
		if (bf.isopen != -1) {
			mContext.dbo.removeSBE(bf.url, mContext);
			bf.isopen = 0;
			bf.ischeck = false;
			updateDB(bf);
			needUpdateSQL = true;
		}
	}

	private void showLoadingDia() {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(mContext);
		loadingDialog.show();
	}

	private void refreshLoadingText(String con) {
		if (loadingDialog != null)
			loadingDialog.setMsg(con);
	}

	private void dismissLoadingDia() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so every
	 * case here runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_AND_UPDATESQL:
				// msg.obj is the folder that was current when the worker finished.
				refreshContent((BookFile) msg.obj);
				dismissLoadingDia();
				break;
			case MSG_REMOVE_BOOK_FINISH:
			case MSG_IMPORT_FOLDER_FINISH:
				dismissLoadingDia();
				refreshCurrent();
				break;
			case MSG_REFRESH:
				// MSG_REFRESH comes from RefreshBookFiles. A current record with null gbkAlpha,
				// such as the placeholder, is only redrawn during a scan and is replaced by the
				// root record once the scan has ended.
				if (RefreshBookFiles.refresh) {
					if (mFatherBF != null && mFatherBF.gbkAlpha == null)
						mAdapter.notifyDataSetChanged();
				} else {
					if (mFatherBF != null && mFatherBF.gbkAlpha == null) {
						try {
							mFatherBF = bdm.searchElement_BookFile("BookFile",
									FileSYS.getRootUrl());
							refreshCurrent();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else
						refreshCurrent();
				}
				break;
			default:
				break;
			}
		}
	};

	public void checkRefresh() {
		// Does nothing unless single-book writes are pending.
		if (needUpdateSQL)
			loadThreadToRefresh(null, MSG_REFRESH_AND_UPDATESQL);
	}

	private void loadThreadToRefresh(final BookFile bf, final int threadType) {
		// The dialog is shown on the calling thread before the worker starts; every job posts a
		// message whose handler dismisses it.
		showLoadingDia();
		new Thread(new Runnable() {
			@Override
			public void run() {
				switch (threadType) {
				case MSG_REFRESH_AND_UPDATESQL:
					RefreshBookFiles.refreshOpenBooks(bdm);
					// Cleared only after the recount, so a write made during the recount may not
					// set it again.
					needUpdateSQL = false;
					Message msg = new Message();
					msg.what = MSG_REFRESH_AND_UPDATESQL;
					msg.obj = mFatherBF;
					mHandler.sendMessage(msg);
					break;
				case MSG_IMPORT_FOLDER_FINISH:
					importFolder(bf);
					refreshLoadingText("更新数据..");
					RefreshBookFiles.refreshOpenBooks(bdm);
					needUpdateSQL = false;
					mHandler.sendEmptyMessage(MSG_IMPORT_FOLDER_FINISH);
					break;
				case MSG_REMOVE_BOOK_FINISH:
					removeFolder(bf);
					refreshLoadingText("更新数据..");
					RefreshBookFiles.refreshOpenBooks(bdm);
					needUpdateSQL = false;
					mHandler.sendEmptyMessage(MSG_REMOVE_BOOK_FINISH);
					break;
				default:
					break;
				}
			}
		}).start();
	}
}
