/*
 * Turns seek bar movements into settings commands on a RootPanel. Each listener is built for one
 * SeekType and forwards the new progress, shifted by a per-type offset, through pm.smsSet. Touch
 * start and stop are ignored, so every progress change, whether from the user or set in code,
 * sends a command.
 */
package com.fenbelix.reader.panel;

import android.widget.SeekBar;

import com.fenbelix.reader.util.LogUtil;

public class SeekListener implements SeekBar.OnSeekBarChangeListener
{
	private RootPanel pm;
	private SeekType type;

	public SeekListener(RootPanel panelManager, SeekType type) {
		super();
		this.pm = panelManager;
		this.type = type;
	}

	public static enum SeekType {
		SEEK_FONT, SEEK_BRIGHTNESS, SEEK_LINESPACING, SEEK_AUTOREAD
	};

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// SEEK_AUTOREAD matches no case, so its progress changes send nothing here.
		switch (type) {
		case SEEK_FONT: {
			// Progress is offset by 14, so a bar at 0 asks for font size 14 and a bar at 10 asks
			// for 24.
			pm.smsSet(Command.setFontSize, progress + 14);
			break;
		}
		case SEEK_BRIGHTNESS: {
			LogUtil.d("BrightnessPanel", "onProgressChanged brightness: "
					+ progress);
			// Progress 0 maps to brightness 10, so the value sent never falls below 10.
			pm.smsSet(Command.setBrightness, progress + 10);
			break;
		}
		case SEEK_LINESPACING: {
			pm.smsSet(Command.setLineSpacing, progress);
			break;
		}
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
