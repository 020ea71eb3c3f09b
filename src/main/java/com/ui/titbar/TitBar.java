/*
 * Draws a title bar with a left menu area, title and subtitle, an icon, a favourite checkbox,
 * custom icon buttons and a right menu, and can swap its normal content for a SearchView. The left
 * area, right menu and added icons carry a TitBarAction in their tag, which onClick passes to the
 * configuration's titBarSelect. The configuration is created with the bar and replaced by
 * commitConfig, which updates only the parts that differ. showSearchView and dismissSearchView
 * toggle between the normal and search containers, and a new SearchView is built whenever search
 * mode is entered after a dismissal.
 */
package com.ui.titbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tool.utils.R;

public class TitBar extends RelativeLayout implements View.OnClickListener {
	public TitBar(Context context) {
		super(context);
	}

	public TitBar(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	/**
	 * Same single-inflation guard as SearchView: both XML inflation and build() reach
	 * onFinishInflate.
	 */
	private boolean mAlreadyInflated=false;
	@Override
	public void onFinishInflate(){
		if(!mAlreadyInflated){
			mAlreadyInflated = true;
			inflate (getContext(), R.layout.titbar_titbar, this); // 向mainlayout中添加该view
			afterSetContentView();
		}
		super.onFinishInflate();
	}

	RelativeLayout normal_root_rl;
	LinearLayout lroot_ll,normal_rroot_rl;
	TextView tit_text_tv, tit_subtext;
	CheckBox fav_cb;
	ImageView icon_iv, llab_iv, menumore_ib,share_iv;
	RelativeLayout lroot_rl, search_root_rl;
	private void afterSetContentView() {
		normal_root_rl = (RelativeLayout) findViewById(R.id.normal_root_rl);
		lroot_ll = (LinearLayout) findViewById(R.id.lroot_ll);
		normal_rroot_rl = (LinearLayout) findViewById(R.id.normal_rroot_rl);
		tit_subtext = (TextView) findViewById(R.id.tit_subtext);
		fav_cb = (CheckBox) findViewById(R.id.fav_cb);
		share_iv = (ImageView) findViewById(R.id.share_iv);
		lroot_rl = (RelativeLayout) findViewById(R.id.lroot_rl);
		icon_iv = (ImageView) findViewById(R.id.icon_iv);
		llab_iv = (ImageView) findViewById(R.id.llab_iv);
		menumore_ib = (ImageView) findViewById(R.id.menumore_ib);
		search_root_rl = (RelativeLayout) findViewById(R.id.search_root_rl);
		tit_text_tv = (TextView) findViewById(R.id.tit_text_tv);
		initTitBar();
	}
	

	
	public static TitBar build(Context c) {
		TitBar instance = new TitBar(c);
		instance.onFinishInflate();
		return instance;
	}
	
	/**
	 * Relies on config already existing: its field initializer runs in the constructor, before
	 * onFinishInflate. A non-zero bgResid wins over bgCol.
	 */
	void initTitBar() {
		tit_subtext.setVisibility(View.GONE);
		lroot_ll.setOnClickListener(this);
		lroot_ll.setTag(config.lmenu);
		menumore_ib.setOnClickListener(this);
		menumore_ib.setTag(config.rmenu);
		if(config.bgResid != 0) this.setBackgroundResource(config.bgResid);
		else this.setBackgroundColor(config.bgCol);
		share_iv.setVisibility(View.GONE);
	}
	
	/**
	 * 设置titbar标题
	 * @param text 
	 */
	public void setTitle(String text){
		tit_text_tv.setText(text);
	}
	
	/**
	 * 设置titbar的副标题
	 * @param text
	 */
	public void setSubTitle(String text){
		tit_subtext.setText(text);
		tit_subtext.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置titbar右侧的按图标
	 * @param iconId
	 */
	public void setRmenuIcon(int iconId){
		menumore_ib.setImageResource(iconId);
	}
	
	/**
	 * 添加titbar右侧边的自定义按钮
	 */
	public boolean addIconMenu(int iconId,TitBarAction action){
		// Adds the new icon to the right container using share_iv's layout parameters object, and
		// routes its clicks through onClick with the given action as tag. Always returns true.
		ImageView iv=new ImageView(getContext());
		iv.setImageResource(iconId);
		iv.setTag(action);
		iv.setOnClickListener(this);
		iv.setBackgroundResource(R.drawable.titbar_iconselecter);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		normal_rroot_rl.addView(iv,share_iv.getLayoutParams());
		return true;
	}
	
	public boolean clearIconMenu(){
		normal_rroot_rl.removeAllViews();
		return true;
	}
	
	/**
	 * 向titbar中添加一个CheckBox
	 * @param ischecked
	 * @param listener
	 * @param buttonRid
	 */
	public void addFavCB(boolean ischecked,CompoundButton.OnCheckedChangeListener listener,int buttonRid){
		// The state is set before the listener is attached, so this setChecked does not reach the
		// new listener. A zero buttonRid keeps the current drawable, and a null listener keeps the
		// current one.
		fav_cb.setVisibility(View.VISIBLE);
		fav_cb.setChecked(ischecked);
		if(buttonRid!=0)
			fav_cb.setButtonDrawable(buttonRid);
		if(listener!=null)
			fav_cb.setOnCheckedChangeListener(listener);
	}

	@Override
	public void onClick(View arg0) {
		try{
			// A tag that is not a TitBarAction throws ClassCastException and is caught and logged, as
			// is any exception from titBarSelect. The click then does nothing.
			config.titBarSelect((TitBarAction)(arg0.getTag()));
		}catch(Exception e){
			Log.e("TitBar", "titbar click failed", e);
		}
	}
	
	private TitBarConfiguration config = new TitBarConfiguration(this);
	public TitBarConfiguration getConfig(){
		return config;
	}

	void commitConfig(TitBarConfiguration toConfig) {
		// Compares toConfig with the current config, applies left menu, right menu, background and
		// icon changes, then adopts toConfig; null is ignored. A left action of l_none makes the
		// area unclickable and hides its label, l_back shows the back label and any other action
		// the menu label. The colour is reapplied whenever bgResid is 0, and icon visibility is
		// set every time. Comparison is against the current object, so passing that same object
		// finds no differences in those fields.
		if(toConfig != null){
			if(toConfig.lmenu != config.lmenu){
				lroot_ll.setTag(toConfig.lmenu);
				lroot_ll.setClickable(toConfig.lmenu == TitBarAction.l_none?false:true);
				llab_iv.setImageResource(toConfig.lmenu==TitBarAction.l_back?R.drawable.titbar_lmenu_backlab:R.drawable.titbar_lmenu_menulab);
				llab_iv.setVisibility(toConfig.lmenu == TitBarAction.l_none?View.GONE:View.VISIBLE);
			}
			if(toConfig.rmenu != config.rmenu){
				menumore_ib.setTag(toConfig.rmenu);
				menumore_ib.setVisibility(toConfig.rmenu == TitBarAction.r_none?View.GONE:View.VISIBLE);
			}
			if(toConfig.bgResid != config.bgResid && toConfig.bgResid != 0)
				this.setBackgroundResource(toConfig.bgResid);
			if(toConfig.bgResid == 0){
				this.setBackgroundColor(toConfig.bgCol);
			}
			if(toConfig.iconId != config.iconId && toConfig.iconId != 0)
				icon_iv.setImageResource(toConfig.iconId);
			icon_iv.setVisibility(toConfig.iconId == 0?View.GONE:View.VISIBLE);
			config = toConfig;
		}
	}
	
	private SearchView searchView;

	public SearchView getSearchView() {
		// Built lazily and given this bar right away, so its click and text paths can read the
		// configuration.
		if (searchView == null) {
			searchView = SearchView.build(getContext());
			searchView.setTitbar(this);
		}
		return searchView;
	}


	public void showSearchView(SearchView.OnQueryTextListener tlistener,
			SearchView.OnSuggestionListener slistener,SearchAdapter sdapter) {
		
		// The view is attached once, filling the search container. INVISIBLE on the normal content
		// keeps its space in the layout.
		if(getSearchView().getParent()==null){
			ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			search_root_rl.addView(searchView,lp);
		}
		search_root_rl.setVisibility(View.VISIBLE);
		normal_root_rl.setVisibility(View.INVISIBLE);
		searchView.onShow();
		// Listeners are replaced only when non-null, and a null adapter is replaced by the default
		// one from SearchDatas.
		if(tlistener!=null)
			searchView.setOnQueryTextListener(tlistener);
		if(slistener!=null)
	        searchView.setOnSuggestionListener(slistener);
		
		SearchAdapter sa;
	    if(sdapter==null){
	    	sa=SearchDatas.getDefaultAdapter(getContext());
	    }else{
	    	sa = sdapter;
	    }
        searchView.SetAdapter(sa);
	}
	
	public void dismissSearchView() {
		// Clears focus and hides the keyboard, then removes the search view and drops the
		// reference, so the next showSearchView builds a new one without the earlier listeners and
		// adapter.
		if(searchView != null)
			searchView.onDismiss();
		search_root_rl.setVisibility(View.INVISIBLE);
		normal_root_rl.setVisibility(View.VISIBLE);
		search_root_rl.removeAllViews();
		searchView=null;
	}

	public boolean isShowSearchView(){
		// Reports search mode from the container's visibility, which showSearchView and
		// dismissSearchView set.
		return search_root_rl.getVisibility() == View.VISIBLE;
	}
	
}
