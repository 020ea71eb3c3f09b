/*
 * Shows the "other" tab of the main menu: three tab images and a six-icon grid whose items send
 * commands through pm. The icon set and the meaning of grid positions 1 and 3 depend on
 * pm.booktype, with type 0 and every other type each getting their own icons and commands. Tab
 * buttons 1 and 2 switch panels through pm.sms. Tab 3 shows the _b image and gets no click
 * listener, the same way the screen and theme panels treat their own tab.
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

public class MainOtherPanel extends BasePanel implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String tag = MainOtherPanel.class.getSimpleName();
	private LinearLayout panel;
	private ImageView iTab1;
	private ImageView iTab2;
	private ImageView iTab3;
	private GridView gv;
	private int[] images;
	private boolean isSwipePage = false;

	public MainOtherPanel(RootPanel panelManager) {
		super(panelManager);
	}

	protected void init() {
		log("MainOtherPanel");
		// The array order must match the position switch in onItemClick, since the grid position
		// chooses the command.
		if (pm.booktype == 0) {
			images = new int[] { R.drawable.icon_autoread,
					R.drawable.icon_comment, R.drawable.icon_swipe,
					R.drawable.icon_bookmark, R.drawable.icon_editmode,
					R.drawable.icon_help };
		} else {
			images = new int[] { R.drawable.icon_autoread,
					R.drawable.icon_chargeset, R.drawable.icon_swipe,
					R.drawable.icon_balance, R.drawable.icon_editmode,
					R.drawable.icon_help };
		}
	}

	protected void setLayout() {
		panel = (LinearLayout) inflater.inflate(R.layout.panel_main, this);
		panel.setOnTouchListener(new NoActionListener());

		iTab1 = (ImageView) findViewById(R.id.panel_main_button_1);
		iTab1.setOnClickListener(this);
		iTab2 = (ImageView) findViewById(R.id.panel_main_button_2);
		iTab2.setOnClickListener(this);
		iTab3 = (ImageView) findViewById(R.id.panel_main_button_3);

		iTab1.setImageResource(R.drawable.main_tab1_a);
		iTab2.setImageResource(R.drawable.main_tab2_a);
		iTab3.setImageResource(R.drawable.main_tab3_b);

		gv = (GridView) findViewById(R.id.panel_main_grid);
		gv.setAdapter(new IconAdapter(bookReader, images));
		gv.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReaderCSS readerCSS = bookReader.readerCSS;
		// Positions 0 and 2 open panels by number through pm.sms, and 4 and 5 send actions back
		// through pm.smsBack. Positions 1 and 3 branch on booktype the same way init's icon list
		// does.
		switch (position) {
			case 0:
				// 自动阅读
				pm.sms(21);
				break;
			case 1:
				// 评论
				if (pm.booktype == 0) {
					pm.sms(2);
				} else {
					// 充值设置
					pm.smsBack(Command.actionShowChargesetDia);
				}
				break;
			case 2:
				// 翻页模式
				pm.sms(15);
				break;
			case 3:
				// 书签
				if (pm.booktype == 0) {
					pm.sms(1);
				} else {
					// 充值平衡
					pm.smsBack(Command.actionShowBalanceDia);
				}
				break;
			case 4:
				pm.smsBack(Command.actionEditMode);
				break;
			case 5:
				pm.smsBack(Command.actionShowHelp);
				break;
		}
	}

	public void onClick(View v) {
		// Restores grid item 0 to its normal icon before leaving this tab.
		focus(0, false);
		int id = v.getId();
		switch (id) {
		case R.id.panel_main_button_1:
			pm.sms(16);
			break;
		case R.id.panel_main_button_2:
			pm.sms(17);
			break;
		}
	}

	/**
	 * With on set, only indices 0 and 2 get a highlighted icon and other indices are left
	 * unchanged; off restores images[index]. getChildAt reaches only children currently attached
	 * to the grid, and each one must be an ImageView.
	 */
	protected void focus(int index, boolean on) {
		ImageView im = (ImageView) gv.getChildAt(index);
		if (on) {
			switch (index) {
			case 0:
				im.setImageResource(R.drawable.icon_autoread_3);
				break;
			case 2:
				im.setImageResource(R.drawable.icon_swipe_3);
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
