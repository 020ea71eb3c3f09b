/*
 * Maps the brightness seek bar's progress onto a window brightness fraction and stores it as the
 * reader's own setting, both while dragging and when the drag ends.
 */
package com.wellevio.ui.bookshelf;

import android.widget.SeekBar;

/**
 * 亮度 SeekBar，根据拖动进度设置屏幕亮度。
 * 进度低于 20 时按 20 处理，再按 255 换算为亮度比例。
 */
final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final OnlineReadingActivity activity;

    BrightnessSeekBarListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        // Progress is raised to at least 20 and divided by 255. Progress 10 becomes 20/255 ≈
        // 0.078, 255 gives 1.0, and a fraction outside (0, 1] is ignored.
        int brightness = arg0.getProgress();
        if (brightness < 20) {
            brightness = 20;
        }
        float brightf = brightness / 255.0f;
        if (brightf > 0 && brightf <= 1) {
            activity.setBrightness(brightf);
            activity.readConfig.setReadBrightness(brightness);
            // Storing a reading brightness also marks system brightness as no longer in use.
            activity.readConfig.setSysBrightness(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        // 不需要处理
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        // This is the same computation as on release, so brightness follows the thumb while it
        // moves.
        int brightness = arg0.getProgress();
        if (brightness < 20) {
            brightness = 20;
        }
        float brightf = brightness / 255.0f;
        if (brightf > 0 && brightf <= 1) {
            activity.setBrightness(brightf);
            activity.readConfig.setReadBrightness(brightness);
            activity.readConfig.setSysBrightness(false);
        }
    }
}
