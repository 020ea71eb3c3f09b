/*
 * Runs the store search screen. onCreate finds the views, wires listeners (mostly separate classes
 * that take this activity), and sends messages 3 and 5 to SearchMessageHandler, which switches the
 * screen's states. A search builds a URL from the chosen kind, the trimmed input and the page,
 * runs it as a Task on the shared read task manager, and parses the JSON books. Back through
 * messageHandler, it appends them to searchResults and sends a code for results, first page empty
 * or later page empty. The chosen kind is encoded by which list currentList points at.
 */
package com.wellevio.ui.bookstore;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.entity.BookSearchItem;
import com.wellevio.task.Task;
import com.wellevio.util.HttpUtil;

/**
 * Store search: by title, summary or keyword, hot words, recommended books, results in pages (10 books a page,
 * scrolling to the bottom loads the next page).
 * Search request: urlBookSearch?type=1|2|3&key=…&page=n, reply {"status":100,"data":[book]}.
 */
public class LocalSearchActivity extends Activity {
	Handler messageHandler;
	View clearButton;
	View contentView;
	View emptyView;
	View footerProgress;
	View loadingBar;
	View loadingLayout;
	View moreView;
	View refreshView;
	BaseAdapter listAdapter;
	EditText searchInput;
	ListView resultList;
	PopupWindow menuPopup;
	PopupWindow typePopup;
	TextView titleText;
	Task searchTask;
	SearchResultAdapter resultAdapter;
	/**
	 * Current results page; resetSearch puts it back to 1.
	 */
	int pageIndex = 1;
	/**
	 * Holds nameList, infoList or wordList itself; getSearchType compares by identity, so it must
	 * point at one of those very objects, not a copy.
	 */
	List currentList;
	/**
	 * The Cache lists hold the hot words for each kind and the List ones hold the recommended
	 * books; RecommendListTask refills them in place, so references such as currentList stay
	 * valid.
	 */
	List infoCache = new ArrayList();
	List infoList = new ArrayList();
	List nameCache = new ArrayList();
	List nameList = new ArrayList();
	List searchResults = new ArrayList();
	List typeCache = new ArrayList();
	List wordCache = new ArrayList();
	List wordList = new ArrayList();
	private LinearLayout hotWordLayout;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppData.init(this);
		setContentView(R.layout.boyi_search_activity);
		messageHandler = new SearchMessageHandler(this);
		titleText = (TextView) findViewById(R.id.search_top_title_tv);
		searchInput = (EditText) findViewById(R.id.search_edit);
		clearButton = findViewById(R.id.clear_search_iv);
		emptyView = findViewById(R.id.search_body);
		contentView = findViewById(R.id.search_body2);
		loadingLayout = findViewById(R.id.search_body3);
		loadingBar = findViewById(R.id.rl_progress_bar);
		hotWordLayout = (LinearLayout) findViewById(R.id.search_flowlayout);
		resultList = (ListView) findViewById(R.id.search_list);
		ListView searchListView = (ListView) findViewById(R.id.search_listview);
		// This list shows the search result pages; the footer's progress and more views come from
		// the inflated footer layout.
		refreshView = searchListView;
		View footer = LayoutInflater.from(this).inflate(R.layout.boyi_listview_fooer, null);
		footerProgress = footer.findViewById(R.id.tv_progress);
		moreView = footer.findViewById(R.id.search_more);
		searchListView.addFooterView(footer);
		// The adapter reads searchResults directly, so each change to that list needs
		// notifyDataSetChanged.
		listAdapter = new SearchResultAdapter(this, searchResults);
		searchListView.setAdapter(listAdapter);
		searchListView.setOnItemClickListener(new SearchResultItemClickListener(this));
		searchListView.setOnScrollListener(new SearchResultScrollListener(this));
		resultList.setOnItemClickListener(new SearchListItemClickListener(this));

		findViewById(R.id.search_back).setOnClickListener(new CloseSearchClickListener(this));
		findViewById(R.id.search_shelf_btn).setOnClickListener(new ShelfBackClickListener(this));
		findViewById(R.id.search_menu_btn).setOnClickListener(new MenuToggleClickListener(this));
		titleText.setOnClickListener(new PopupToggleClickListener(this));
		findViewById(R.id.search).setOnClickListener(new SearchButtonClickListener(this));
		emptyView.setOnTouchListener(new PrimaryPopupDismissListener(this));
		contentView.setOnTouchListener(new SecondaryPopupDismissListener(this));
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchInput.setText("");
				searchResults.clear();
				listAdapter.notifyDataSetChanged();
				// Clearing also sends code 6, after the results are emptied.
				messageHandler.sendEmptyMessage(6);
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// The clear button is visible only while there is text.
				clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});

		titleText.setText(getResources().getString(R.string.boyi_search_by_name));
		// Title search is the default kind, matching the title text set just above.
		currentList = nameList;
		// Messages are queued in order, so 3 is handled before 5, both after onCreate returns.
		messageHandler.sendEmptyMessage(3);
		messageHandler.sendEmptyMessage(5);
	}

	ImageLoader getImageLoader() {
		return AppData.getImageLoader();
	}

	/** 1 title, 2 summary, 3 keyword */
	int getSearchType() {
		// Identity comparison; for example currentList == wordList gives 3, and anything else,
		// nameList included, gives 1.
		if (currentList == infoList) {
			return 2;
		}
		if (currentList == wordList) {
			return 3;
		}
		return 1;
	}

	void closeKeyBoard() {
		View focus = getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from.
		if (focus != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	void showProgressCancel(final String taskName, String title, String message) {
		// Closes any dialog already showing so that only one progress dialog is up at a time.
		hideProgress();
		progressDialog = ProgressDialog.show(this, title, message, true, true, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Canceling the dialog removes the task of that name from the read task manager.
				AppData.getClient().getTaskManagerRead().delTask(taskName);
			}
		});
	}

	/** Shows loading while the recommendations are fetched */
	void loadRecommendations() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
	}

	/** The recommended books list shows only when it has content */
	void updateResultsState() {
		resultList.setVisibility(currentList.size() > 0 ? View.VISIBLE : View.GONE);
	}

	/** A change of the search kind starts over */
	void resetSearch() {
		// Clears the results and the page before dismissing the kind popup.
		searchResults.clear();
		listAdapter.notifyDataSetChanged();
		pageIndex = 1;
		if (typePopup != null) {
			typePopup.dismiss();
		}
	}

	/** Shows the hot words */
	void showSearchList(List words) {
		hotWordLayout.removeAllViews();
		for (Object word : words) {
			TextView view = new TextView(this);
			// The cast requires words to hold Strings; the hot-word lists RecommendListTask builds
			// do.
			view.setText((String) word);
			view.setPadding(12, 8, 12, 8);
			view.setOnClickListener(new HotWordClickListener(this));
			hotWordLayout.addView(view);
		}
	}

	void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	void showTypePopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.boyi_spinner_layout, null);
		view.findViewById(R.id.search_type_name).setOnClickListener(new SearchByNameClickListener(this));
		view.findViewById(R.id.search_type_info).setOnClickListener(new SearchByInfoClickListener(this));
		view.findViewById(R.id.search_type_word).setOnClickListener(new SearchByWordClickListener(this));
		// typePopup keeps the popup so that resetSearch can dismiss it after a kind is picked.
		typePopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		typePopup.showAsDropDown(titleText);
	}

	void showMenuPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.boyi_menu_popup_selector, null);
		view.findViewById(R.id.search_menu_shelf).setOnClickListener(new ShelfOpenClickListener(this));
		view.findViewById(R.id.search_menu_store).setOnClickListener(new StoreMainClickListener(this));
		menuPopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		menuPopup.showAsDropDown(findViewById(R.id.search_menu_btn));
	}

	/** Searches page page */
	void requestData(final int page) {
		final String url;
		try {
			// The input is trimmed and URL-encoded as UTF-8; for example kind keyword, input " ab
			// ", page 2 gives ?type=3&key=ab&page=2.
			url = AppData.getConfig().getUrl("urlBookSearch") + "?type=" + getSearchType() + "&key="
					+ URLEncoder.encode(searchInput.getText().toString().trim(), "utf-8") + "&page=" + page;
		} catch (java.io.UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this only turns the checked
			// exception into an unchecked one.
			throw new RuntimeException(e);
		}
		// The page is part of the task name, e.g. searchTask2, so each page's task has its own
		// name in the task manager.
		searchTask = new Task("searchTask" + page) {
			@Override
			protected void doTask() {
				final List books;
				try {
					// Any failure here (network, a status other than 200, bad JSON or a missing
					// field) sends code 0 and leaves the results untouched.
					books = parseBooks(new JSONObject(HttpUtil.get(url)).getJSONArray("data"));
				} catch (Exception e) {
					messageHandler.sendEmptyMessage(0);
					return;
				}
				// Changes to the list are made in a runnable posted through messageHandler, not on
				// the task's thread.
				messageHandler.post(new Runnable() {
					public void run() {
						// Page 1 replaces the old results; later pages append to them.
						if (page == 1) {
							searchResults.clear();
						}
						searchResults.addAll(books);
						// Sends 1 when books came, 2 when page 1 was empty, and 7 when a later
						// page was empty; for example page 3 with no books gives 7.
						messageHandler.sendEmptyMessage(books.size() > 0 ? 1 : page == 1 ? 2 : 7);
					}
				});
			}
		};
		AppData.getClient().getTaskManagerRead().addTask(searchTask);
	}

	/**
	 * Every field is required: getString throws on a missing key, which fails the whole page.
	 */
	static List parseBooks(JSONArray array) throws Exception {
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			BookSearchItem item = new BookSearchItem();
			item.bookId = obj.getString("bookId");
			item.bookName = obj.getString("bookName");
			item.bookAuthor = obj.getString("bookAuthor");
			item.bookBrief = obj.getString("bookBrief");
			item.bookCoverLogo = obj.getString("bookCoverLogo");
			list.add(item);
		}
		return list;
	}
}
