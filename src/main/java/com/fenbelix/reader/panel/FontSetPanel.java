/*
 * Panel for font settings: bold and underline switches, plus a seek bar with minus and plus
 * buttons for the font size. `init` copies the current state from `bookReader.readerCSS`, and
 * `setLayout` draws the switches and seek bar from that copy. Switch clicks flip the local flag,
 * send it to the panel manager with `smsSet`, and redraw the icon. Size changes go through the
 * seek bar, whose listener is a `SeekListener` of type `SEEK_FONT`.
 */
package com.fenbelix.reader.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fenbelix.reader.R;
import com.fenbelix.reader.reader.ReaderCSS;
import com.fenbelix.reader.util.DensityConst;
import com.fenbelix.reader.util.LogUtil;

public class FontSetPanel extends BasePanel implements View.OnClickListener {
    // ############### UI Components ################
    private ImageView bold, underline;
    private ImageView sub, plus;
    private SeekBar seek;
    private LinearLayout panel;

    // ############ Variate and Constants ###########
    private static final String tag = FontSetPanel.class.getSimpleName();

    private static final int FONT_SEEKBAR_MAX = 18; // font size 14~32 dip = 0 ~ 18

    // No initialisers: init() runs from BasePanel's constructor, before they would reset it.
    private boolean isFontBold;
    private boolean isFontUnderline;
    private int fontSeek;

    public FontSetPanel(final RootPanel panelManager) {
        super(panelManager);
    }

    // ################ Init Data & View #############
    @Override
    protected void init() {
        final ReaderCSS css = bookReader.readerCSS;

        isFontBold = css.boldFontOn;
        isFontUnderline = css.underLineOn;

        // Converts the stored size to dip and offsets it by the 14-dip minimum. Example: a size
        // that `getDip` turns into 20 gives progress 6; 14 gives 0 and 32 gives 18.
        fontSeek = DensityConst.getDip(css.fontSize) - 14;
    }

    @Override
    protected void setLayout() {
        panel = (LinearLayout) inflater.inflate(R.layout.panel_font, this);
        panel.setOnTouchListener(new NoActionListener());
        sub = (ImageView) findViewById(R.id.panel_seekbar_sub);
        sub.setOnClickListener(this);

        plus = (ImageView) findViewById(R.id.panel_seekbar_plus);
        plus.setOnClickListener(this);

        bold = (ImageView) findViewById(R.id.panel_font_bold);
        // Uses the flag copied in `init`, so the switch opens showing the reader's current
        // setting.
        bold.setImageResource(isFontBold ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        bold.setOnClickListener(this);

        underline = (ImageView) findViewById(R.id.panel_font_underline);
        underline.setImageResource(isFontUnderline ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        underline.setOnClickListener(this);

        seek = (SeekBar) findViewById(android.R.id.progress);
        seek.setMax(FONT_SEEKBAR_MAX);
        // Set after `setMax`. Otherwise a stored progress above the default maximum would be
        // clamped.
        seek.setProgress(fontSeek);

        final SeekListener sl = new SeekListener(pm, SeekListener.SeekType.SEEK_FONT);
        seek.setOnSeekBarChangeListener(sl);
    }

    // ####################### Events ################
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        switch (id) {
        case R.id.panel_font_bold:
            isFontBold = !isFontBold;
            // The flag flips first, so the command and the icon both carry the new value.
            pm.smsSet(Command.setFontBold, isFontBold);
            bold.setImageResource(isFontBold ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);

            break;

        case R.id.panel_font_underline:
            isFontUnderline = !isFontUnderline;
            pm.smsSet(Command.setFontUnderline, isFontUnderline);
            log("font underling =" + isFontUnderline);
            underline.setImageResource(isFontUnderline ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);

            break;

        case R.id.panel_seekbar_sub:
            // Re-reads the bar, because dragging may have moved it since `fontSeek` was last set.
            fontSeek = seek.getProgress();
            // Stops at 0, the 14-dip minimum. Pressing minus at 0 sets the same progress again.
            if (fontSeek > 0) {
                fontSeek--;
            }
            // `setProgress` notifies the listener attached in `setLayout`, with `fromUser` false.
            seek.setProgress(fontSeek);

            break;

        case R.id.panel_seekbar_plus:
            fontSeek = seek.getProgress();
            // Capped at `FONT_SEEKBAR_MAX`, so progress never passes 18, the 32-dip maximum.
            if (fontSeek < FONT_SEEKBAR_MAX) {
                fontSeek++;
            }
            seek.setProgress(fontSeek);

            break;

        default:
            break;
        }
    }

    @Override
    protected void log(final String message) {
        LogUtil.d(tag, message);
    }
}
