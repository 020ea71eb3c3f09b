/*
 * Lets the user pick the font, background or focus color with a color circle and two sliders, and
 * sends each change to the reader. The tabs set colorType, which decides which Command sendColor
 * passes to pm.smsSet. onColorChanged links the three pickers, so moving one updates the others
 * before the color goes out. setLayout starts all the pickers from INIT_COLOR.
 */
package com.fenbelix.reader.panel;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbelix.reader.R;
import com.fenbelix.reader.panel.color.ColorCircle;
import com.fenbelix.reader.panel.color.ColorSlider;
import com.fenbelix.reader.panel.color.OnColorChangedListener;
import com.fenbelix.reader.util.LogUtil;

public class ColorPanel extends BasePanel implements OnColorChangedListener, View.OnClickListener {
	private static final String tag = ColorPanel.class.getSimpleName();
	protected static final int COLOR_FONT = 0;
	protected static final int COLOR_BG = 1;
	protected static final int COLOR_FOCUS = 2;

	private static final int INIT_COLOR = 0xFF2877C1;

	/**
	 * Starts as COLOR_FONT; any value outside the three constants makes sendColor fall back to
	 * setFontColor.
	 */
	private int colorType = COLOR_FONT;// 设置的颜色类型

	private LinearLayout panel;
	private ImageView iTabFont;
	private ImageView iTabBg;
	private ImageView iTabFocus;

	private ColorCircle mColorCircle;
	private ColorSlider mSaturation;
	private ColorSlider mValue;

	public ColorPanel(RootPanel panelManager) {
		super(panelManager);
	}

	protected void setType(int type) {
		// Only a real change redraws the tab images, so clicking the tab that is already active
		// does nothing.
		if (type != colorType) {
			colorType = type;
			setTabBackground();
		}
	}

	private void setTabBackground() {
		switch (colorType) {
		case COLOR_FONT:
			// 正文
			iTabFont.setImageResource(R.drawable.color_tab1_b);
			iTabBg.setImageResource(R.drawable.color_tab2_a);
			iTabFocus.setImageResource(R.drawable.color_tab3_a);
			break;
		case COLOR_BG:
			// 背景
			iTabFont.setImageResource(R.drawable.color_tab1_a);
			iTabBg.setImageResource(R.drawable.color_tab2_b);
			iTabFocus.setImageResource(R.drawable.color_tab3_a);
			break;
		case COLOR_FOCUS:
			// 焦点
			iTabFont.setImageResource(R.drawable.color_tab1_a);
			iTabBg.setImageResource(R.drawable.color_tab2_a);
			iTabFocus.setImageResource(R.drawable.color_tab3_b);
			break;

		default:
			break;
		}
	}

	@Override
	protected void init() {

	}

	@Override
	protected void setLayout() {
		panel = (LinearLayout) inflater.inflate(R.layout.panel_color, this);
		panel.setOnTouchListener(new NoActionListener());

		iTabFont = (ImageView) findViewById(R.id.panel_color_tab_1);
		iTabFont.setOnClickListener(this);
		iTabBg = (ImageView) findViewById(R.id.panel_color_tab_2);
		iTabBg.setOnClickListener(this);
		iTabFocus = (ImageView) findViewById(R.id.panel_color_tab_3);
		iTabFocus.setOnClickListener(this);

		initColor(INIT_COLOR);
	}

	/**
	 * The saturation slider runs from the chosen color to black, and the value slider runs from
	 * white to it; onColorChanged keeps these ends in step with later picks.
	 */
	private void initColor(int color) {
		mColorCircle = (ColorCircle) findViewById(R.id.color_circle);
		mColorCircle.setOnColorChangedListener(this);
		mColorCircle.setColor(color);

		mSaturation = (ColorSlider) findViewById(R.id.color_saturation);
		mSaturation.setOnColorChangedListener(this);
		mSaturation.setColors(color, Color.BLACK);

		mValue = (ColorSlider) findViewById(R.id.color_value);
		mValue.setOnColorChangedListener(this);
		mValue.setColors(Color.WHITE, color);
	}

	private int toGray(int color) {
		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		// Takes the integer mean of the three channels and keeps alpha: r=30, g=60, b=91 gives
		// 181/3 = 60.
		int gray = (r + g + b) / 3;
		return Color.argb(a, gray, gray, gray);
	}

	private void sendColor(int newColor) {

		// Font color is the default when colorType matches no case.
		Command cmd = Command.setFontColor;
		switch (colorType) {
		case COLOR_FONT:
			cmd = Command.setFontColor;
			break;
		case COLOR_BG:
			cmd = Command.setBackgroundColor;
			break;
		case COLOR_FOCUS:
			cmd = Command.setFocusColor;
			break;
		default:
			break;
		}
		pm.smsSet(cmd, newColor);
	}

	public void onColorChanged(View view, int newColor) {
		// A circle change reseeds both sliders. A saturation change moves the circle and reseeds
		// only the value slider. A value change moves only the circle, so no slider is ever reset
		// from its own output.
		if (view == mColorCircle) {
			mValue.setColors(Color.WHITE, newColor);
			mSaturation.setColors(newColor, Color.BLACK);
		} else if (view == mSaturation) {
			mColorCircle.setColor(newColor);
			mValue.setColors(Color.WHITE, newColor);
		} else if (view == mValue) {
			mColorCircle.setColor(newColor);
		}
		sendColor(newColor);
		
	}

	/**
	 * A picked color is sent without updating the other pickers.
	 */
	public void onColorPicked(View view, int newColor) {
		sendColor(newColor);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.panel_color_tab_1:
			setType(COLOR_FONT);
			break;
		case R.id.panel_color_tab_2:
			setType(COLOR_BG);
			break;
		case R.id.panel_color_tab_3:
			setType(COLOR_FOCUS);
			break;
		default:
			break;
		}
	}

	@Override
	protected void log(String message) {
		LogUtil.d(tag, message);
	}

}
