/*
 * Shows the "theme" tab of the main menu: a grid of six theme icons, with tab buttons 1 and 3 that
 * switch tabs through pm.sms(16) and pm.sms(18). Tab 2 keeps the _b image and gets no listener.
 */
package com.fenbelix.reader.panel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbelix.reader.R;
import com.fenbelix.reader.util.LogUtil;

public class MainThemePanel extends BasePanel implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String tag = MainThemePanel.class.getSimpleName();
	private LinearLayout panel;
	private ImageView iTab1, iTab2, iTab3;
	private GridView gv;
	private int[] images;
	
	public MainThemePanel(RootPanel panelManager) {
		super(panelManager);
	}
	
	protected void init() {
		log("MainThemePanel");
		images = new int[] {R.drawable.icon_theme_1, R.drawable.icon_theme_2, R.drawable.icon_theme_3, 
				R.drawable.icon_theme_4, R.drawable.icon_theme_5, R.drawable.icon_theme_6};
	}
	
	protected void setLayout() {
		panel = (LinearLayout)inflater.inflate(R.layout.panel_main, this);
		panel.setOnTouchListener(new NoActionListener());
		
		iTab1 = (ImageView)findViewById(R.id.panel_main_button_1);
		iTab1.setOnClickListener(this);
		iTab2 = (ImageView)findViewById(R.id.panel_main_button_2);
		iTab3 = (ImageView)findViewById(R.id.panel_main_button_3);
		iTab3.setOnClickListener(this);

		iTab1.setImageResource(R.drawable.main_tab1_a);
		iTab2.setImageResource(R.drawable.main_tab2_b);
		iTab3.setImageResource(R.drawable.main_tab3_a);
		
		gv = (GridView)findViewById(R.id.panel_main_grid);
		gv.setAdapter(new IconAdapter(bookReader, images));
		gv.setOnItemClickListener(this);
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position, 0 to 5, is sent as the theme index, so the image order in init
		// decides which theme each icon selects.
		pm.smsSet(Command.setTheme, position);
	}
	
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.panel_main_button_1:
			pm.sms(16);
			break;
		case R.id.panel_main_button_3:
			pm.sms(18);
			break;
		}
	}
	
	protected void log(String message) {
		LogUtil.d(tag, message);
	}
}
