/*
 * Search box panel: an input field and a search button inflated into this panel. Each text change
 * stores the whole current text in keyword. A button click checks the keyword and, when it is long
 * enough, hides the keyboard and hands it to smsSearch, which posts the full-search request.
 */
package com.fenbelix.reader.panel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

/**
 * <p>
 * Search box.
 * </p>
 *
 */
public class SearchBoxPanel extends BasePanel implements View.OnClickListener {

	private LinearLayout panel;

	// Log
	private static final String tag = SearchBoxPanel.class.getSimpleName();

	// search data
	/** key words */
	private String keyword;

	private EditText input;
	private ImageView search;

	public SearchBoxPanel(RootPanel panelManager) {
		super(panelManager);
	}

	@Override
	protected void init() {
		log("SearchBoxPanel");
	}

	@Override
	protected void setLayout() {
		// Inflating with this as the root attaches the layout straight to the panel; the child
		// views are then found by id.
		panel = (LinearLayout) inflater.inflate(R.layout.panel_search_box,
				this);
		panel.setOnTouchListener(new NoActionListener());

		input = (EditText) this.findViewById(R.id.panel_search_inputbox);
		input.setOnTouchListener(new HideHintListener());
		input.addTextChangedListener(new TextChangedListener());

		search = (ImageView) this.findViewById(R.id.panel_search_button);
		search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.panel_search_button:
			log("search button clicked. keyword=" + keyword);
			// keyword is null until the first text change, and || stops before length() in that
			// case. A one-character keyword such as "a" shows a short toast; two or more
			// characters go on to the search.
			if (Utils.isEmptyOrNull(keyword) || (keyword.length() < 2)) {
				Toast.makeText(bookReader, "搜索关键词至少为两个字", Toast.LENGTH_SHORT).show();
			} else {
				Utils.hideKeyboard(bookReader,input);
				pm.smsSearch(keyword);
			}
			break;
		default:
			break;
		}
	}

	private class TextChangedListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
            
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Replaces keyword with the full text on each edit, so it always matches the box.
			keyword = s.toString();
		}
	}

	@Override
	protected void log(String log) {
		LogUtil.d(tag, log);
	}
}
