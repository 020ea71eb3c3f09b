/*
 * Lets the user adjust line spacing with a seek bar from 0 to 20, plus minus and plus buttons that
 * step it by one. The starting value is read from the reader's CSS. The bar's change listener is a
 * SeekListener of type SEEK_LINESPACING bound to pm.
 */
package com.fenbelix.reader.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fenbelix.reader.R;
import com.fenbelix.reader.reader.ReaderCSS;
import com.fenbelix.reader.util.LogUtil;

public class LineSpacingPanel extends BasePanel implements
		View.OnClickListener {
	private static final String tag = LineSpacingPanel.class.getSimpleName();
	private LinearLayout panel;
	private ImageView sub;
	private ImageView plus;
	private SeekBar seek;
	private int lineSpacing = 0;

	private static final int LINE_SPACING_MAX = 20;// 行间距最大值
	private static final int LINE_SPACING_MIN = 0;// 行间距最小值

	public LineSpacingPanel(RootPanel panelManager) {
		super(panelManager);
	}

	/**
	 * Copies the current line spacing from readerCSS so setLayout can show it as the starting
	 * progress.
	 */
	protected void init() {
		ReaderCSS css = bookReader.readerCSS;
		this.lineSpacing = css.lineSpace;
	}

	protected void setLayout() {
		panel = (LinearLayout) inflater.inflate(R.layout.panel_linespacing,
				this);
		panel.setOnTouchListener(new NoActionListener());

		sub = (ImageView) findViewById(R.id.panel_seekbar_sub);
		sub.setOnClickListener(this);
		plus = (ImageView) findViewById(R.id.panel_seekbar_plus);
		plus.setOnClickListener(this);

		seek = (SeekBar) findViewById(android.R.id.progress);
		seek.setMax(LINE_SPACING_MAX);
		seek.setProgress(lineSpacing);

		SeekListener sl = new SeekListener(pm,
				SeekListener.SeekType.SEEK_LINESPACING);
		seek.setOnSeekBarChangeListener(sl);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.panel_seekbar_sub:
			// Reads the bar's progress first so a drag since the last click is kept. The step
			// stops at LINE_SPACING_MIN, and setProgress passes a changed value on to the
			// SeekListener.
			lineSpacing = seek.getProgress();
			if (lineSpacing > LINE_SPACING_MIN) {
				lineSpacing--;
			}
			seek.setProgress(lineSpacing);
			break;
		case R.id.panel_seekbar_plus:
			// Same as minus but capped at LINE_SPACING_MAX, so 20 stays 20.
			lineSpacing = seek.getProgress();
			if (lineSpacing < LINE_SPACING_MAX) {
				lineSpacing++;
			}
			seek.setProgress(lineSpacing);
			break;
		default:
			break;
		}
	}

	protected void log(String message) {
		LogUtil.d(tag, message);
	}
}
