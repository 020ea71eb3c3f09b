/*
 * Shows the "screen" tab of the main menu: a six-icon grid plus tab buttons 2 and 3, which switch
 * tabs through pm.sms. Grid positions 0 and 1 open panels by number, 2 and 3 send a toggled reader
 * flag through pm.smsSet, and 4 and 5 send actions through pm.smsBack. Tab 1 shows the _b image
 * and gets no listener.
 */
package com.fenbelix.reader.panel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbelix.reader.R;
import com.fenbelix.reader.reader.ReaderCSS;
import com.fenbelix.reader.util.LogUtil;

public class MainScreenPanel extends BasePanel implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String tag = MainScreenPanel.class.getSimpleName();
	private LinearLayout panel;
	private ImageView iTab1;
	private ImageView iTab2;
	private ImageView iTab3;
	private GridView gv;
	private int[] images;
	private boolean lineMixColor = false; // 单行夜间模式
	private boolean compressLine = false; // 单行无行间距

	public MainScreenPanel(RootPanel panelManager) {
		super(panelManager);
	}

	protected void init() {
		log("MainScreenPanel");
		images = new int[] { R.drawable.icon_linespacing,
				R.drawable.icon_colorsetting, R.drawable.icon_compressspace,
				R.drawable.icon_linecolor, R.drawable.icon_jump,
				R.drawable.icon_closeread };
	}

	protected void setLayout() {
		panel = (LinearLayout) inflater.inflate(R.layout.panel_main, this);
		panel.setOnTouchListener(new NoActionListener());

		iTab1 = (ImageView) findViewById(R.id.panel_main_button_1);
		iTab2 = (ImageView) findViewById(R.id.panel_main_button_2);
		iTab2.setOnClickListener(this);
		iTab3 = (ImageView) findViewById(R.id.panel_main_button_3);
		iTab3.setOnClickListener(this);

		iTab1.setImageResource(R.drawable.main_tab1_b);
		iTab2.setImageResource(R.drawable.main_tab2_a);
		iTab3.setImageResource(R.drawable.main_tab3_a);

		gv = (GridView) findViewById(R.id.panel_main_grid);
		gv.setAdapter(new IconAdapter(bookReader, images));
		gv.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReaderCSS css = bookReader.readerCSS;
		switch (position) {
		case 0:
			// 行间距
			pm.sms(20);
			break;
		case 1:
			// 颜色设置
			pm.sms(10);
			break;
		case 2:
			// The toggle is computed from readerCSS, not from the field's last value, so the field
			// only holds the value just sent. For example, when css.noSpaceLineOn is false, true
			// is sent.
			compressLine = css.noSpaceLineOn;
			compressLine = !compressLine;
			pm.smsSet(Command.setCompressLine, compressLine);
			break;
		case 3:
			// Same toggle pattern, based on css.isBkChangeCol.
			lineMixColor = css.isBkChangeCol;
			lineMixColor = !lineMixColor;
			pm.smsSet(Command.setLineMixColor, lineMixColor);
			break;
		case 4:
			pm.smsBack(Command.actionProcessJump);
			break;
		case 5:
			pm.smsBack(Command.actionCloseRead);
			break;
		}
	}

	public void onClick(View v) {
		// Returns grid items 0 and 1 to their normal icons before switching tabs.
		focus(0, false);
		focus(1, false);
		int id = v.getId();
		switch (id) {
		case R.id.panel_main_button_2:
			log("theme button clicked.");
			pm.sms(17);
			break;
		case R.id.panel_main_button_3:
			log("other button clicked.");
			pm.sms(18);
			break;
		}
	}

	/**
	 * Only indices 0 and 1 have highlighted icons; the index must name a grid child that is
	 * currently attached and is an ImageView.
	 */
	protected void focus(int index, boolean on) {
		ImageView im = (ImageView) gv.getChildAt(index);
		if (on) {
			switch (index) {
			case 0:
				im.setImageResource(R.drawable.icon_linespacing_3);
				break;
			case 1:
				im.setImageResource(R.drawable.icon_colorsetting_3);
				break;
			}
		} else {
			im.setImageResource(images[index]);
		}
	}

	protected void log(String message) {
		LogUtil.d(tag, message);
	}
}
