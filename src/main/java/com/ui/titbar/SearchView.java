/*
 * Provides the search mode of the title bar. It inflates an auto-complete input with a back area,
 * a clear button and a voice button, and reports typing, submission and suggestion picks to
 * listeners set by the caller. TitBar builds it through build(), then setTitbar() must run before
 * any text change or click, because those paths read tb's configuration. Text edits drive
 * onTextChanged, which swaps the clear and voice buttons and forwards changed text. Editor actions
 * submit, and dropdown clicks or selections rewrite the query unless the suggestion listener
 * claims them.
 */
package com.ui.titbar;

import android.content.Context;
import android.graphics.Rect;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbelix.reader.util.LogUtil;
import com.tool.utils.R;
import com.tool.utils.Utils;

import java.lang.reflect.Method;

public class SearchView extends RelativeLayout implements View.OnClickListener,DispatchKeyListener , SearchAutoComplete.ImeDismissListener {
	
	private static void printf(String info){
		LogUtil.e("===== SearchView =====",info);
	}
	
	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	/**
	 * Guards against inflating the layout twice: the framework calls onFinishInflate after XML
	 * inflation, and build() calls it by hand for views made in code.
	 */
	private boolean mAlreadyInflated=false;
	@Override
	public void onFinishInflate(){
		if(!mAlreadyInflated){
			mAlreadyInflated = true;
			inflate (getContext(), R.layout.titbar_search, this); // 向mainlayout中添加该view
			afterSetContentView();
		}
		super.onFinishInflate();
	}
	
	ImageView icon_iv, llab_iv;
	LinearLayout lroot_ll,search_root_ll, search_text_ll, voice_ll;
	ImageView clear_search_iv, voice_iv;
	RelativeLayout normal_lroot_rl;
	SearchAutoComplete	search_actv;
	private void afterSetContentView() {
		icon_iv = (ImageView) findViewById(R.id.icon_iv);
		normal_lroot_rl = (RelativeLayout) findViewById(R.id.normal_lroot_rl);
		
		voice_iv = (ImageView) findViewById(R.id.voice_iv);
		
		search_root_ll = (LinearLayout) findViewById(R.id.search_root_ll);	
		
		clear_search_iv = (ImageView) findViewById(R.id.clear_search_iv);
		
		search_actv = (SearchAutoComplete) findViewById(R.id.search_actv);
		
		search_text_ll = (LinearLayout) findViewById(R.id.search_text_ll);
		voice_ll = (LinearLayout) findViewById(R.id.voice_ll);
		
		llab_iv=(ImageView) findViewById(R.id.llab_iv);
		
		lroot_ll=(LinearLayout) findViewById(R.id.lroot_ll);
		initSearchView();
	}
	

	
	/**
	 * Creates the view in code. Since no XML inflation happens, onFinishInflate is called directly
	 * so the layout is added and the child views are looked up.
	 */
	public static SearchView build(Context c) {
		SearchView instance = new SearchView(c);
		instance.onFinishInflate();
		return instance;
	}
	
	void initSearchView() {
		lroot_ll.setOnClickListener(this);
		lroot_ll.setTag(TitBarAction.l_back);
		clear_search_iv.setOnClickListener(this);
		voice_iv.setOnClickListener(this);
		initSearchInput();
	}
	private int type=0;
	/**
	 * Maps type to button visibility: 0 shows the voice area and hides clear, 1 shows clear and
	 * hides voice, and 2 hides both. Any other value leaves both as they were.
	 */
	private void refreshSearchButs(){
		if(type==0){
			
			clear_search_iv.setVisibility(View.GONE);
			voice_ll.setVisibility(View.VISIBLE);
		}else if(type==1){
			clear_search_iv.setVisibility(View.VISIBLE);
			voice_ll.setVisibility(View.GONE);
		}else if(type==2){
			clear_search_iv.setVisibility(View.GONE);
			voice_ll.setVisibility(View.GONE);
		}
	}
	
	View.OnKeyListener mTextKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			printf("OnKeyListener=="+event.toString());
			return false;
		}
	};
	
	private void initSearchInput(){		
		
		search_actv.setImeDismissListener(this);
		search_actv.setThreshold(0);
		search_actv.setHint(Utils.getDecoratedHint(getContext(), 
				getContext().getString(R.string.titbar_search_hint),
				R.drawable.titbar_search_icon, search_actv.getTextSize()));
		search_actv.setOnClickListener(this);
		
		search_actv.addTextChangedListener(mTextWatcher);
	    search_actv.setOnEditorActionListener(mOnEditorActionListener);
	    search_actv.setOnItemClickListener(mOnItemClickListener);
	    search_actv.setOnItemSelectedListener(mOnItemSelectedListener);
	    search_actv.setOnKeyListener(mTextKeyListener);
        // Gaining focus opens the suggestion list after a delay; losing focus does nothing here.
        search_actv.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View arg0, boolean focused) {				
			   if(focused){
				   showdropList();
			   }
			}
        	
        });
	}
	
	protected void onShow() {
		search_actv.requestFocus();
		setImeVisibility(true);
	}
	
	/**
	 * Runs on the UI thread after the delay. The isPopupShowing check keeps a second posted run,
	 * for example from a focus change followed by a tap, from reopening a list that is already
	 * shown.
	 */
	private Runnable mShowHisListRunnable=new Runnable(){
		@Override
		public void run() {
			if(!search_actv.isPopupShowing()){ 
				search_actv.showDropDown();
			}
		}
	};
	/**
	 * The 300 ms run is posted on this view and pending runs are not removed, so several calls in
	 * a row each post their own run.
	 */
	private void showdropList(){
		this.postDelayed(mShowHisListRunnable, 300);
	}
	
	
	/**
	 * Focus requests on the container are passed to the input box, so focusing the search view
	 * puts the caret in the text field. While clearFocus is running, or when this view is not
	 * focusable, the request is refused and false is returned.
	 */
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return !mClearingFocus && isFocusable()
				? search_actv.requestFocus(direction, previouslyFocusedRect)
				: false;
	}
	/**
	 * The flag is raised before super.clearFocus() and lowered only after the input box has
	 * cleared its focus, so any refocus request reaching requestFocus during this sequence is
	 * refused. The keyboard is hidden first.
	 */
	@Override
	public void clearFocus() {
		mClearingFocus = true;
		setImeVisibility(false);
		super.clearFocus();
		search_actv.clearFocus();
		mClearingFocus = false;
	}
	
	private boolean mClearingFocus;
	private TitBar tb;
	/**
	 * Must be called before any click, key or text event reaches this view, since those paths read
	 * tb. Copies the configured searchType into type and shows the configured icon.
	 */
	protected void setTitbar(TitBar titbar) {
		tb = titbar;
		type=tb.getConfig().searchType;
		icon_iv.setImageResource(tb.getConfig().iconId);	
		refreshSearchButs();
	}
	
	/**
	 * Showing is posted so it runs after the current message, once the focus request from onShow
	 * has taken effect. Hiding first removes a pending show, so a queued show cannot reopen the
	 * keyboard right after it was closed.
	 */
	private void setImeVisibility(final boolean visible) {
		if (visible) {
			post(mShowImeRunnable);
		} else {
			removeCallbacks(mShowImeRunnable);
			InputMethodManager imm = (InputMethodManager)
					getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Looks up the input method service each time it runs; when the service is unavailable nothing
	 * is shown.
	 */
	private Runnable mShowImeRunnable = new Runnable() {
		@Override
		public void run() {
			InputMethodManager imm = (InputMethodManager)
					getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				showSoftInputUnchecked(SearchView.this,imm, 0);
			}
		}
	};
	@Override
	public void onClick(View arg0) {
		printf("===onclick==="+arg0);
		// Views are matched by identity. The back area asks the title bar to leave search mode,
		// and the clear button empties the text, which then runs onTextChanged and swaps the
		// buttons back. A tap on the input reopens the list.
		if(arg0 == lroot_ll){
			tb.dismissSearchView();
		}else if(arg0 == clear_search_iv){
			search_actv.setText("");
		}else if(arg0 == voice_iv){	
		}else if(arg0 == search_actv){
			showdropList();
		}
		
	}

	/**
	 * Leaves search mode and returns true only when the input box does not have focus; otherwise
	 * returns false.
	 */
	@Override
	public boolean dspKeyEvent(KeyEvent event) {
		boolean v=false;
		if (!search_actv.isFocused()) {
			tb.dismissSearchView();
			v=true;
		}
		return v;
	}
	private OnQueryTextListener mOnQueryChangeListener;
	private OnSuggestionListener mOnSuggestionListener;

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setOnSuggestionListener(OnSuggestionListener listener) {
        mOnSuggestionListener = listener;
    }
    
    /**
     * Callbacks for changes to the query text.
     */
    public interface OnQueryTextListener {

        /**
         * Called when the user submits a non-blank query from the keyboard.
         *
         * @param query the query text that is to be submitted
         */
        public boolean onQueryTextSubmit(String query);

        /**
         * Called when the query text is changed.
         *
         * @param newText the new content of the query text field.
         */
        public boolean onQueryTextChange(String newText);
    }
    
    /**
     * Callback for suggestions when interacting with the search view.
     */
    public interface OnSuggestionListener {

        /**
         * Called when a suggestion was selected by navigating to it.
         * @param position the absolute position in the list of suggestions.
         *
         * @return true if the listener handles the event and wants to override the default
         * behavior of rewriting the query based on the selected item, false otherwise.
         */
        public boolean onSuggestionSelect(int position);

        /**
         * Called when a suggestion was clicked.
         * @param position the absolute position of the clicked item in the list of suggestions.
         *
         * @return true if the listener handles the event and wants to override the default
         * behavior of filling in the query and closing the suggestions, false otherwise.
         */
        public boolean onSuggestionClick(int position);
    }
    

    private SearchAdapter sAdapter;
    public void SetAdapter(SearchAdapter sa){
    	if(sa!=null){
    		sAdapter=sa;
    		search_actv.setAdapter(sAdapter);
    	}
    }
    public SearchAdapter getAdapter(){
    	return sAdapter;
    }
    
    private boolean onItemClicked(int position, int actionKey, String actionMsg) {
    	// If no suggestion listener is set, or it returns false, the default applies: the clicked
    	// item's key becomes the query, the keyboard is hidden, the dropdown is closed and true is
    	// returned. When the listener returns true, nothing else happens and false is returned.
    	boolean v=false;
        if (mOnSuggestionListener == null
                || !mOnSuggestionListener.onSuggestionClick(position)) {
            setQuery(sAdapter.getItem(position).key);
            setImeVisibility(false);
        	dismissSuggestions();
            v=true;
        }
        return v;
    }

    /**
     * Query rewriting.
     */
    private boolean onItemSelected(int position) {
        boolean v=false;
    	// Same rule as a click, but only the query text is rewritten; the keyboard and dropdown
    	// are left as they are.
    	if (mOnSuggestionListener == null || !mOnSuggestionListener.onSuggestionSelect(position)) {
    		    setQuery(sAdapter.getItem(position).key);
            v=true;
        }
        return v;
    }

    private String mOldQueryText;
    /**
     * Runs on every text change. With text present the button type is 1, showing clear; with an
     * empty box it falls back to the configured searchType. For example, with searchType 0, typing
     * "a" moves type from 0 to 1 and shows the clear button, and deleting it moves type back to 0
     * and shows the voice area.
     */
    private void onTextChanged(CharSequence newText) {
        CharSequence text = search_actv.getText();
        boolean hasText = !TextUtils.isEmpty(text);
        int ntype=1;
        if(hasText==false){//搜索栏清空
        	ntype=tb.getConfig().searchType;
        }
        if(type != ntype){
        	type	=	ntype;
        	refreshSearchButs();
        }
        // The listener hears a text only when it differs from the last one seen. The first change
        // is compared against null, so it is reported. The old text is stored even when no
        // listener is set.
        if (mOnQueryChangeListener != null && !TextUtils.equals(newText, mOldQueryText)) {
        	mOnQueryChangeListener.onQueryTextChange(newText.toString());
        }
        mOldQueryText = newText.toString();
    }
    private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start,
				// 每次文本变化时都执行这里  在这里控制图标的显示隐藏
				int before, int count) {
			SearchView.this.onTextChanged(s);
		}
		@Override
		public void afterTextChanged(Editable s) {
			
		}
    };
    /**
     * Every editor action, whatever its actionId, is treated as a submit and reported as handled
     * by returning true.
     */
    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        	printf("onEditorAction==="+event);
            onSubmitQuery();
            return true;
        }
    };
    /**
     * Submits only non-blank text: "  " has a trimmed length of 0 and is dropped, while " a " is
     * passed on untrimmed.
     */
    private void onSubmitQuery() {
        CharSequence query = search_actv.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0 && mOnQueryChangeListener != null) {
            mOnQueryChangeListener.onQueryTextSubmit(query.toString());
        }
    }
    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        	printf("onItemSelected==="+position);
            SearchView.this.onItemSelected(position);
        }
        public void onNothingSelected(AdapterView<?> parent) {
        	printf("onItemSelected===onNothingSelected");
        }
    };
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	printf("onItemClick===position:"+position);
            SearchView.this.onItemClicked(position, KeyEvent.KEYCODE_UNKNOWN, null);
        }
    };
    private void dismissSuggestions() {
    	search_actv.dismissDropDown();
    }
    /**
     * Moves the caret to the end of the new text, so "abc" puts it at 3; empty text puts it at 0.
     */
    private void setQuery(CharSequence query) {
    	setText(search_actv, query, true);
    	search_actv.setSelection(TextUtils.isEmpty(query) ? 0 : query.length());
    }

	// Calls setText(CharSequence, boolean) via reflection; falls back to the plain setText
	private static void setText(AutoCompleteTextView tv, CharSequence query, boolean filter) {
		Method m = null;
		// The two-argument setText is looked up by reflection with filter passed through. Any
		// exception during lookup or invocation falls back to the one-argument setText.
		try {
			m = AutoCompleteTextView.class.getMethod("setText",
					CharSequence.class, boolean.class);
			m.setAccessible(true);
			m.invoke(tv, query, filter);
		} catch (Exception e) {
			tv.setText(query);
		}
	}
	
	// Calls the hidden showSoftInputUnchecked via reflection; falls back to showSoftInput
	private static void showSoftInputUnchecked(View view,InputMethodManager imm,int flag) {
		Method m = null;
		// The method is looked up on the manager's runtime class with an int flag and a
		// ResultReceiver, then invoked with a null receiver. If it is missing or throws,
		// showSoftInput on the given view is used instead.
		try {
			m = imm.getClass().getMethod("showSoftInputUnchecked",
					int.class, ResultReceiver.class);
			m.setAccessible(true);
			m.invoke(imm, flag, null);
		} catch (Exception e) {
			imm.showSoftInput(view, flag);
		}
	}

	/**
	 * Called by the input box through ImeDismissListener and by TitBar when leaving search mode.
	 * Clearing focus also hides the keyboard.
	 */
	@Override
	public void onDismiss() {
		clearFocus();
	}

}
