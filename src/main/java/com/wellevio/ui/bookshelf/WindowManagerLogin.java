/*
 * Shows a text bar at the top of the app window through WindowManager. The view and manager are
 * kept in static fields so that hidePopupWindow can later remove the bar. At most one bar exists
 * at a time: show returns early while a view is held, and hide clears it so the next show adds a
 * fresh bar.
 */
package com.wellevio.ui.bookshelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The notice bar that floats above the page during a one-key login.
 */
public class WindowManagerLogin {
    private static WindowManager windowManager;
    private static TextView view;

    public static void showPopupWindow(Context context, boolean show, Object listener) {
        // Repeat calls do nothing until hidePopupWindow has cleared the view.
        if (view != null) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = new TextView(context);
        view.setText("正在进行一键登录，请稍候…");
        view.setTextColor(0xffffffff);
        view.setBackgroundColor(0xcc000000);
        view.setPadding(20, 12, 20, 12);
        // The not-focusable and not-touchable flags let input pass through to the page beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(view, params);
    }

    public static void hidePopupWindow() {
        if (view != null) {
            windowManager.removeView(view);
            // Clearing the view lets a later showPopupWindow add the bar again.
            view = null;
        }
    }
}
