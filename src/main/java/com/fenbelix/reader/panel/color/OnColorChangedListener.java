/*
 * Callback pair for reporting a changed color and a picked color, each passed with the View it
 * came from.
 */
package com.fenbelix.reader.panel.color;

import android.view.View;

public interface OnColorChangedListener {
	
	void onColorChanged(View source, int color);
	void onColorPicked(View source, int color);
}
