/*
 * Draws each row of LibraryActivity's shared list, reading the application's folder-view flag on
 * every getView to pick folder rows or file rows; in file view row 0 is drawn as the back row. Row
 * clicks and checkbox changes are reported to the listener by position, carried in the view ids.
 * Icons are decoded once in the constructor and reused for every row.
 */
package com.fenbelix.reader.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbelix.reader.R;

import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Bitmap mIconBRM;
	private Bitmap mIconTXT;
	private Bitmap mIconUMD;
	private Bitmap mIconDIR;
	private Bitmap mIconBACK;
	private ArrayList<LibraryActivity.LibraryListItem> list;
	private CustomOnItemClickListener listener;
	private FoldersAndFiles faf;
	
	public ListItemAdapter(Context context, ArrayList<LibraryActivity.LibraryListItem> list, CustomOnItemClickListener listener,
			FoldersAndFiles faf) {
		mInflater = LayoutInflater.from(context);
		mIconBRM = BitmapFactory.decodeResource(context.getResources(), R.drawable.library_brm);
		mIconTXT = BitmapFactory.decodeResource(context.getResources(), R.drawable.library_txt);
		mIconUMD = BitmapFactory.decodeResource(context.getResources(), R.drawable.library_umd);
		mIconDIR = BitmapFactory.decodeResource(context.getResources(), R.drawable.library_dir);
		mIconBACK = BitmapFactory.decodeResource(context.getResources(), R.drawable.library_back2folder);
		this.list = list;
		this.listener = listener;
		this.faf = faf;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses decimal units: 2500 gives "2.5KB", 3400000 gives "3.4MB", and anything under 100 is
	 * shown in bytes.
	 */
	private String generateHumanSize(int size) {
		String ret;
		if (size < 100)
			ret = size + "B";
		else if (size < 1000000)
			ret = String.format("%.1fKB", (float) (size / 1000.0f));
		else
			ret = String.format("%.1fMB", (float) (size / 1000000.0f));
		return ret;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.library_list_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.libitem_name);
			holder.size = (TextView) convertView.findViewById(R.id.libitem_size);
			holder.icon = (ImageView) convertView.findViewById(R.id.libitem_icon);
			holder.done = (TextView) convertView.findViewById(R.id.libitem_done);
			holder.impcnt = (TextView) convertView.findViewById(R.id.libitem_impcnt);
			holder.toimp = (CheckBox) convertView.findViewById(R.id.libitem_toimp);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setClickable(true);
		convertView.setFocusable(true);
		convertView.setBackgroundResource(android.R.drawable.menuitem_background);
		// The row's id is its position, so the click handler reports the row that was tapped.
		convertView.setId(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClickListener(v.getId());
			}
		});

		if (position == 0 && !faf.isFolderView()) {
			holder.toimp.setVisibility(View.GONE);
			holder.done.setVisibility(View.GONE);
			holder.impcnt.setVisibility(View.GONE);
			holder.name.setText("返回上一层");
			holder.size.setVisibility(View.GONE);
			holder.icon.setImageBitmap(mIconBACK);
		} else {
			holder.toimp.setId(position);
			// The listener is replaced before setChecked, so when a recycled row is rebound the
			// state change writes to this position's item, not the previous one.
			holder.toimp.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					listener.onCheckedChanged(buttonView.getId(), isChecked);
				}
			});

			// Resets visibility because a recycled view may come from the back row or a row that
			// hid widgets.
			holder.done.setVisibility(View.VISIBLE);
			holder.toimp.setVisibility(View.VISIBLE);
			holder.impcnt.setVisibility(View.VISIBLE);
			holder.size.setVisibility(View.VISIBLE);

			
			if (faf.isFolderView()) {
				holder.done.setVisibility(View.GONE);
				holder.name.setText(list.get(position).name);
				holder.size.setText(list.get(position).size + "本电子书");
				holder.impcnt.setText("已导入" + list.get(position).impcnt + "本");
				holder.icon.setImageBitmap(mIconDIR);
				holder.toimp.setChecked(list.get(position).sel);
				
				holder.toimp.setEnabled(true);
				// INVISIBLE rather than GONE keeps the row layout the same when a folder is fully
				// imported.
				if (list.get(position).impcnt == list.get(position).size)
					holder.toimp.setVisibility(View.INVISIBLE);
				
			} else {	//文件列表

				holder.toimp.setEnabled(true);
				holder.impcnt.setVisibility(View.GONE);
				holder.done.setText("已导入");
				String n = list.get(position).name;
				// Drops the last four characters, the extension: "story.txt" is shown as "story".
				if (n.length() > 4)
					n = n.substring(0, n.length() - 4);
				holder.name.setText(n);
				holder.size.setText(generateHumanSize(list.get(position).size));
				holder.toimp.setChecked(list.get(position).sel);

				if (list.get(position).done == true) {	
					holder.toimp.setVisibility(View.GONE);
					// An imported file the listener reports as unparsable shows a failure label
					// instead of the imported label.
					if (listener.ifBookCantParse(list.get(position).fullpath)){
						holder.done.setText("无法导入");
					}
				} else {
					holder.done.setVisibility(View.GONE);
				}

				// Any name not ending in .brm or .umd gets the TXT icon.
				String ext = list.get(position).name.toLowerCase();
				if (ext.endsWith(".brm")) 		holder.icon.setImageBitmap(mIconBRM);
				else if (ext.endsWith(".umd")) 	holder.icon.setImageBitmap(mIconUMD);
				else 							holder.icon.setImageBitmap(mIconTXT);	
			}
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView size;
		ImageView icon;
		TextView done;
		TextView impcnt;
		CheckBox toimp;
	}
}
