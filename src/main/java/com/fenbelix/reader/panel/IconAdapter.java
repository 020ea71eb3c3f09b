/*
 * Supplies a grid with one ImageView per drawable id in images. Each item is the id itself, and
 * each item id is its position.
 */
package com.fenbelix.reader.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of the main panels: one ImageView per icon, so focus() can swap a child's image.
 */
public class IconAdapter extends BaseAdapter {
	private Context context;
	private int[] images;

	public IconAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	public int getCount() {
		return images.length;
	}

	public Object getItem(int position) {
		return images[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, but its image is always reset, because it may still show
		// another position's icon.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(context);
		}
		iv.setImageResource(images[position]);
		return iv;
	}
}
