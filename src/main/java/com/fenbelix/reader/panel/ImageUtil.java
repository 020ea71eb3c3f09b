/*
 * Bitmap helpers: one builds a 250×2 solid-colored drawable used as a list divider, the other
 * decodes a bitmap from a resource id.
 */
package com.fenbelix.reader.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public final class ImageUtil {
	
	public static BitmapDrawable getDivider() {
		// The rectangle covers the whole 250×2 bitmap, so the divider is a single opaque color.
		Bitmap bmm = Bitmap.createBitmap(250, 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmm);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffb59c77);
		canvas.drawRect(0, 0, 250, 2, paint);
		return new BitmapDrawable(bmm);
	}

	public static Bitmap readImage(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
