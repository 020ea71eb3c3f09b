/*
 * Shows a brightness slider with step buttons and a night-mode switch for the reader. init copies
 * the starting values from the reader's ReaderCSS, and setLayout builds the views from them.
 * onClick then changes the slider position or flips the night-mode flag. Slider drags go to a
 * SeekListener bound to the panel manager, while night-mode changes are sent through pm.smsSet.
 */
package com.fenbelix.reader.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fenbelix.reader.R;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.reader.ReaderCSS;
import com.fenbelix.reader.util.LogUtil;

public class BrightnessPanel extends BasePanel implements View.OnClickListener {
	private static final String tag = BrightnessPanel.class.getSimpleName();
	/**
	 * Upper end of the SeekBar range 0..220; setProgress clamps any larger value to it.
	 */
	private static final int BRIGHTNESS_SEEKBAR_MAX = 220;

	// No initialisers: init() runs from BasePanel's constructor, before they would reset it.
	private int brightness;// 亮度
	private boolean nightMode;// 当前是否处于夜间模式

	private LinearLayout panel;
	private ImageView sub;
	private ImageView plus;
	private ImageView mode;
	private SeekBar seek;

	public BrightnessPanel(RootPanel panelManager) {
		super(panelManager);
	}

	@Override
	protected void init() {
		ReaderCSS css = bookReader.readerCSS;
		// The slider position is the stored screen light less 10, so a screenLight of 110 starts
		// the bar at 100.
		brightness = css.screenLight - 10;
		nightMode = css.isNightMode;
		log("Init brightness : " + brightness);
	}

	@Override
	protected void setLayout() {
		panel = (LinearLayout) inflater.inflate(R.layout.panel_brightness, this);
		panel.setOnTouchListener(new NoActionListener());

		sub = (ImageView) findViewById(R.id.panel_seekbar_sub);
		sub.setOnClickListener(this);
		plus = (ImageView) findViewById(R.id.panel_seekbar_plus);
		plus.setOnClickListener(this);
		mode = (ImageView) findViewById(R.id.panel_brightness_nightmode);
		mode.setImageResource(nightMode ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
		mode.setOnClickListener(this);

		seek = (SeekBar) findViewById(android.R.id.progress);
		seek.setMax(BRIGHTNESS_SEEKBAR_MAX);
		seek.setProgress(brightness);
		SeekListener sl = new SeekListener(pm, SeekListener.SeekType.SEEK_BRIGHTNESS);
		seek.setOnSeekBarChangeListener(sl);

		// Shows a hint to turn off the system's automatic brightness if adjusting here appears to
		// have no effect.
		BookReader.showInfoBox("如果亮度调节无效，请您关闭自动亮度调节！", bookReader);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.panel_seekbar_sub:
			// Reads the bar rather than the field, so drags since the last click are counted;
			// below 10 the value is left unchanged, e.g. 7 stays 7.
			brightness = seek.getProgress();
			if (brightness >= 10) {
				brightness -= 10;
			}
			log("Sub Clicked brightness: " + brightness);
			seek.setProgress(brightness);
			break;
		case R.id.panel_seekbar_plus:
			// Reads the bar first, as the sub case does; a click at 215 gives 225 here, and
			// setProgress clamps that to 220.
			brightness = seek.getProgress();
			log("Plus Clicked brightness A: " + brightness);
			if (brightness <= BRIGHTNESS_SEEKBAR_MAX) {
				brightness += 10;
				log("Plus Clicked brightness B: " + brightness);
			}
			log("Plus Clicked brightness C: " + brightness);
			seek.setProgress(brightness);
			break;
		case R.id.panel_brightness_nightmode:
			// Flips the local flag, pushes it to the reader through the panel manager, then
			// redraws the switch icon to match.
			nightMode = !nightMode;

			// 直接处理阅读器的效果
			pm.smsSet(Command.setNightMode, nightMode);
			log("nightmode =" + nightMode);
			mode.setImageResource(nightMode ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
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
