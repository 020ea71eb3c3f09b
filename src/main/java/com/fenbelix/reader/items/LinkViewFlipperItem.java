/*
 * Rotates a bold title line and one LinkTextItem per parsed ad, switching child every 5 seconds
 * with push-up animations. refreshFlipper removes all children and rebuilds them from the given
 * JSON, reusing the title from the constructor each time.
 */
package com.fenbelix.reader.items;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenbelix.reader.R;
import com.fenbelix.reader.jsonparser.ADGroupParaser;
import com.fenbelix.reader.util.Utils;

public class LinkViewFlipperItem extends ViewFlipper {

	private String json;
	private String title;
	private Activity fatherActivity = null;

	public LinkViewFlipperItem(Activity father, String json, String title) {
		super(father);
		this.json = json;
		this.fatherActivity = father;
		this.title = title;
		refreshFlipper(json);
		setFlipInterval(5000);
		setInAnimation(father, R.anim.push_up_in);
		setOutAnimation(father, R.anim.push_up_out);
		startFlipping();
	}

	public void refreshFlipper(String json) {
		removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The title becomes the first flipped child only when it is not empty.
		if (Utils.isNotEmpty(title)) {
			TextView desc = new TextView(fatherActivity);
			desc.setLayoutParams(layoutParams);
			desc.setText(title);
			desc.setTextColor(0xFF824600);
			desc.setTextSize(18.0f);
			desc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			desc.setSingleLine(true);
			addView(desc);
		}

		ADGroupParaser parser = new ADGroupParaser(json);
		// An unparsable or empty ad list leaves just the title, or no children at all.
		if (parser.adUnits == null)
			return;
		for (int i = 0; i < parser.adUnits.size(); i++) {
			ADGroupParaser.ADUnit unit = parser.adUnits.elementAt(i);
			// The colour is hex RRGGBB; OR-ing in 0xFF000000 makes it opaque, so "FF0000" becomes
			// 0xFFFF0000.
			LinkTextItem item = new LinkTextItem(fatherActivity, unit.adurl, unit.adwords,unit.urltype, 0xFF000000 | Integer.parseInt(unit.color, 16));
			item.setLayoutParams(layoutParams);
			item.setGravity(Gravity.CENTER_VERTICAL);
			addView(item);
		}
	}
}
