/*
 * Keeps the reader's display settings in a private SharedPreferences store. Each getter reads its
 * key with a fixed default, and each setter writes with commit. The colour and line-spacing
 * indices are looked up in fixed arrays, so a stored index must fit the array it selects. The
 * battery level lives only in this instance, and the inner TiredMode reads through the same store.
 */
package com.wellevio.ui.bookshelf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reading settings: text size, line spacing, background (4 is night), auto-buy, brightness, kept in the
 * SharedPreferences "readConfig"; the battery only in memory.
 */
public class ReadConfig {
    /**
     * The bounds are inclusive, so setTextSize accepts 12 and 30 but rejects 11 or 31.
     */
    public static final int MIN_TEXT_SIZE = 12;
    public static final int MAX_TEXT_SIZE = 30;
    /** Background and text colours, the index being the colour index, 4 is night */
    private static final int[] BG_COLORS = { 0xfff5ecd8, 0xffcfe8cc, 0xffe3e3e3, 0xfff8dde3, 0xff1c1c1c };
    private static final int[] TEXT_COLORS = { 0xff3b2e1e, 0xff1e3b22, 0xff222222, 0xff4a2330, 0xff7a7a7a };
    /** Line spacing: multiples of the text size */
    private static final float[] LINE_SPACINGS = { 0.2f, 0.4f, 0.6f, 0.9f };

    private final SharedPreferences prefs;
    private final TiredMode tiredMode = new TiredMode();
    /**
     * Holds 1 until setBatteryPercent is first called, and is lost with the instance.
     */
    private float batteryPercent = 1;

    public ReadConfig(Context context) {
        prefs = context.getSharedPreferences("readConfig", Context.MODE_PRIVATE);
    }

    public int getTextSize() {
        return prefs.getInt("textSize", 18);
    }

    /** Out of range: left unchanged, returns false */
    public boolean setTextSize(int size) {
        if (size < MIN_TEXT_SIZE || size > MAX_TEXT_SIZE) {
            return false;
        }
        // commit writes synchronously, so the new size is stored before true is returned.
        prefs.edit().putInt("textSize", size).commit();
        return true;
    }

    public int getLineSpacingIndex() {
        // The default of 1 selects 0.4f from LINE_SPACINGS.
        return prefs.getInt("lineSpacing", 1);
    }

    public void setLineSpacingIndex(int index) {
        prefs.edit().putInt("lineSpacing", index).commit();
    }

    public float getLineSpacing() {
        // The stored index must be 0 to 3; for example, index 2 at text size 18 gives 0.6 × 18.
        return LINE_SPACINGS[getLineSpacingIndex()];
    }

    public int getColorIndex() {
        return prefs.getInt("colorIndex", 0);
    }

    public void setColorIndex(int index) {
        prefs.edit().putInt("colorIndex", index).commit();
    }

    public int getLastColorIndex() {
        // Returns -1 when no earlier colour has been saved.
        return prefs.getInt("lastColorIndex", -1);
    }

    public void setLastColorIndex(int index) {
        prefs.edit().putInt("lastColorIndex", index).commit();
    }

    public int getBgColor() {
        // The index must be 0 to 4. The default 0 gives the first entry of both colour arrays, and
        // 4 gives the night pair.
        return BG_COLORS[getColorIndex()];
    }

    public int getTextColor() {
        return TEXT_COLORS[getColorIndex()];
    }

    public boolean isAutoBuy() {
        return prefs.getBoolean("autoBuy", false);
    }

    public void setAutoBuy(boolean autoBuy) {
        prefs.edit().putBoolean("autoBuy", autoBuy).commit();
    }

    public int getReadBrightness() {
        // Defaults to 150 when nothing is stored.
        return prefs.getInt("readBrightness", 150);
    }

    public void setReadBrightness(int brightness) {
        prefs.edit().putInt("readBrightness", brightness).commit();
    }

    public boolean isSysBrightness() {
        // Defaults to true, so the system brightness applies until set otherwise.
        return prefs.getBoolean("sysBrightness", true);
    }

    public void setSysBrightness(boolean sys) {
        prefs.edit().putBoolean("sysBrightness", sys).commit();
    }

    public float getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(float percent) {
        batteryPercent = percent;
    }

    public TiredMode getTiredMode() {
        return tiredMode;
    }

    /** Tiredness reminder */
    public class TiredMode {
        public int getMintutes() {
            // Defaults to 30. As a non-static inner class, it reads the enclosing instance's
            // prefs.
            return prefs.getInt("tiredMinutes", 30);
        }
    }
}
