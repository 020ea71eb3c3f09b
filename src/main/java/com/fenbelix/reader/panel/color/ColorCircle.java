/*
 * Draws a hue-gradient ring around a center disc in the current color, and lets the user drag on
 * the ring to choose a color and tap the center to confirm it. onMeasure makes the view square and
 * sets the disc radius that both onDraw and onTouchEvent use. Touches on the ring blend a color
 * from the colors array, store it in strokePaint and report it through onColorChanged. A press
 * that starts in the center and is released there reports onColorPicked.
 */
package com.fenbelix.reader.panel.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorCircle extends View {

  private OnColorChangedListener listener;

  private int[] colors = { 0xFFFFFFFF, 0xFFFF00FF, 0xFF0000FF, 0xFF000000, 0xFF00FFFF, 0xFFFFFF00, 0xFFFF0000, 0xFFFF0000, 0xFFFFFFFF };

  private Paint strokePaint;
  private Paint huePaint;

  private float radius;

  private boolean pressed;
  private boolean inside;

  public ColorCircle(Context context, AttributeSet attrs) {
    super(context, attrs);

    colors = colors;

    // The gradient is centered at 0,0 because onDraw moves the canvas origin to the view's center
    // before drawing.
    SweepGradient group = new SweepGradient(0, 0, colors, null);

    huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    huePaint.setShader(group);
    huePaint.setStyle(Paint.Style.STROKE);

    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStrokeWidth(5);
  }

  /**
   * Linear blend by fraction p, rounded; for example s=0, e=255, p=0.4 gives 102.
   */
  private static int interpolate(int s, int e, float p) {
    return s + Math.round(p * (e - s));
  }

  public final void setOnColorChangedListener(OnColorChangedListener v) {
    listener = v;
  }

  public void setColor(int color) {
    strokePaint.setColor(color);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {

    // For a 400 px square, onMeasure sets radius to 20, so radius2 is 200, offset is 20 + 5*2 =
    // 30, and the hue stroke is 170 wide, centered at 115, covering 30 to 200 from the center.
    float radius2 = Math.min(getWidth(), getHeight()) / 2;

    float offset = radius + strokePaint.getStrokeWidth() * 2;
    int cx = getWidth() / 2;
    int cy = getHeight() / 2;

    canvas.translate(cx, cy);
    huePaint.setStrokeWidth(radius2 - offset);
    float radius3 = (radius2 + offset) / 2;
    canvas.drawCircle(0, 0, radius3, huePaint);

    canvas.drawCircle(0, 0, radius, strokePaint);

    if (pressed) {
      // Saved because setAlpha changes the paint color's alpha; restoring it after the halo keeps
      // the center disc opaque.
      int color = strokePaint.getColor();
      strokePaint.setStyle(Paint.Style.STROKE);
      if (inside) {
        strokePaint.setAlpha(255);
      } else {
        strokePaint.setAlpha(128);
      }
      canvas.drawCircle(0, 0, radius + strokePaint.getStrokeWidth(), strokePaint);

      strokePaint.setStyle(Paint.Style.FILL);
      strokePaint.setColor(color);
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int height) {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height2 = View.MeasureSpec.getSize(height);
    int size = Math.min(width, height2);
    // The center disc radius is a tenth of the square's side.
    radius = 0.2f * size / 2;
    setMeasuredDimension(size, size);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    float x = event.getX() - (getWidth() / 2);
    float y = event.getY() - (getHeight() / 2);
    // True when the touch lies within the center disc, measured from the view's center.
    boolean inCenter = (PointF.length(x, y) <= radius);

    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      pressed = inCenter;

      if (pressed) {
        inside = true;
        invalidate();
        break;
      }
      // A press outside the center picks a color right away.

    case MotionEvent.ACTION_MOVE:
      if (pressed) {

        // Redraws only when the finger crosses the disc edge, switching the halo between full and
        // half alpha.
        if (inside != inCenter) {
          inside = inCenter;
          invalidate();
        }

      } else {

        // atan2 divided by 2π gives a fraction from -0.5 to 0.5; adding 1 to negatives maps it
        // onto 0 up to 1 around the ring.
        float angle = (float) Math.atan2(y, x) / (2.0f * (float) Math.PI);
        if (angle < 0) {
          angle = angle + 1;
        }

        int a = 0xFF;
        int r, g, b;

        if (angle <= 0) {
          r = (colors[0] >> 16) & 0xFF;
          g = (colors[0] >> 8) & 0xFF;
          b = (colors[0]) & 0xFF;

        } else if (angle >= 1) {
          r = (colors[colors.length - 1] >> 16) & 0xFF;
          g = (colors[colors.length - 1] >> 8) & 0xFF;
          b = (colors[colors.length - 1]) & 0xFF;

        } else {
          // With nine colors there are eight segments; a fraction of 0.3 becomes 2.4, so i is 2
          // and the blend runs 40% of the way from colors[2] to colors[3].
          angle = angle * (colors.length - 1);

          int i = (int) angle;
          angle = angle - i;

          int start = colors[i];
          int end = colors[i + 1];

          a = interpolate((start >> 24) & 0xFF, (end >> 24) & 0xFF, angle);

          r = interpolate((start >> 16) & 0xFF, (end >> 16) & 0xFF, angle);

          g = interpolate((start >> 8) & 0xFF, (end >> 8) & 0xFF, angle);

          b = interpolate(start & 0xFF, end & 0xFF, angle);

        }

        int color = Color.argb(a, r, g, b);
        strokePaint.setColor(color);

        if (listener != null) {
          listener.onColorChanged(this, color);
        }

        invalidate();
      }
      break;

    case MotionEvent.ACTION_UP:
      if (pressed) {
        if (inside && listener != null) {
          listener.onColorPicked(this, strokePaint.getColor());
        }
        pressed = false;
        invalidate();
      }
      break;
    }

    // Consumes every event so the view keeps receiving the move and up events of the gesture.
    return true;
  }

}
