/*
 * Draws a horizontal gradient from colorFrom to colorTo and maps each touch's x to the colour at
 * that point. Down and move events report onColorChanged, and the lift reports onColorPicked, each
 * with the colour under the finger.
 */
package com.fenbelix.reader.panel.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar running from one colour to another; a touch picks the colour under the finger.
 */
public class ColorSlider extends View {
	private OnColorChangedListener listener;
	private int colorFrom = Color.WHITE;
	private int colorTo = Color.BLACK;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListener(OnColorChangedListener l) {
		listener = l;
	}

	public void setColors(int from, int to) {
		colorFrom = from;
		colorTo = to;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shader is rebuilt on each draw, so new colours or a new width show at once.
		paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colorFrom, colorTo, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}

	private int pick(float x) {
		// A zero width gives p 0, which is the start colour. Touches past either end clamp to 0 or
		// 1.
		float p = getWidth() > 0 ? x / getWidth() : 0;
		p = Math.max(0, Math.min(1, p));
		// For example, from white to black with x at a quarter of the width, red, green and blue
		// are each 255 + round(0.25 × -255) = 191.
		return Color.argb(mix(Color.alpha(colorFrom), Color.alpha(colorTo), p),
				mix(Color.red(colorFrom), Color.red(colorTo), p),
				mix(Color.green(colorFrom), Color.green(colorTo), p),
				mix(Color.blue(colorFrom), Color.blue(colorTo), p));
	}

	private static int mix(int s, int e, float p) {
		return s + Math.round(p * (e - s));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int color = pick(event.getX());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (listener != null) listener.onColorChanged(this, color);
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) listener.onColorPicked(this, color);
			break;
		}
		// Consuming every event keeps the following MOVE and UP events coming.
		return true;
	}
}
