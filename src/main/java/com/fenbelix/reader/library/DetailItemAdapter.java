/*
 * Binds each row of a book list to a recycled row layout showing title, author, last-read date, a
 * cover or a text cover, an optional cover mask and a progress bar, and wires row, delete and
 * share clicks to the two callbacks passed in. Each row also has an expandable "more" panel. The
 * adapter tracks which single position has it open in currOpenLayout, with -1 meaning none.
 * closeAllMore clears that record and sets a flag, so the next getView call closes any open panel
 * among the parent's current children.
 */
package com.fenbelix.reader.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.util.DensityConst;

import java.util.ArrayList;

public class DetailItemAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<DetailListItem> list;

	private CustomOnItemClickListener listener;
	private ShareAndDeleteHandler sadh;
	/**
	 * Static and overwritten by every constructor call, so it holds the width from the latest
	 * adapter's display.
	 */
	public static int percBackWidth=165;
	private int currOpenLayout;
	private boolean closeallmore=false;

	public DetailItemAdapter(Activity father, ArrayList<DetailListItem> l, CustomOnItemClickListener li, ShareAndDeleteHandler s){
		Display display = father.getWindowManager().getDefaultDisplay();
		// Display width in pixels minus 108 dp converted to pixels, used as the full length of the
		// progress bar.
		percBackWidth = display.getWidth()-DensityConst.getPx(108);
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(father);

		// storing the list
		list = l;

		listener = li;
		sadh=s;

		// -1 means no row's panel is open.
		currOpenLayout = -1;
		closeallmore = false;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so changes to it show on the next refresh.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public  boolean anyMoreLayoutOpen(){
		return currOpenLayout!=-1;
	}
	
	public boolean isMoreLayoutOpen(int pos){
		return pos == currOpenLayout;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// A ViewHolder keeps references to children views to avoid unneccessary calls
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.detail_list_item, null);
			// Creates a ViewHolder and store references to the children views
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.detitem_title);
			holder.author = (TextView) convertView.findViewById(R.id.detitem_author);
			holder.time= (TextView) convertView.findViewById(R.id.detitem_time);
			holder.cover = (ImageView) convertView.findViewById(R.id.detitem_cover);
			holder.coverMask = (ImageView) convertView.findViewById(R.id.detitem_cover_mask);
			holder.coverShadow = (ImageView) convertView.findViewById(R.id.detitem_cover_shadow);
			holder.coverText = (TextView) convertView.findViewById(R.id.detitem_covertext);
			holder.perc = (LinearLayout) convertView.findViewById(R.id.detitem_perc_fore);
			holder.openMore = (ImageView) convertView.findViewById(R.id.detitem_lessbutton);
			holder.more_open=(RelativeLayout)convertView.findViewById(R.id.detitem_morebutton_open);
			holder.closeMore = (ImageView) convertView.findViewById(R.id.detitem_morebutton);
			holder.more_close=(RelativeLayout)convertView.findViewById(R.id.detitem_morebutton_close);

			// Binds the ViewHolder to the view
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews
			holder = (ViewHolder) convertView.getTag();
		}

		// A one-shot sweep requested by closeAllMore: only the first getView call after it visits
		// the parent's current children and turns each open panel back to its closed buttons.
		if(closeallmore){
			closeallmore = false;	
			final int cc = parent.getChildCount();
			for(int i=0;i<cc;i++){
				if(parent.getChildAt(i).findViewById(R.id.detitem_morebutton_open).getVisibility()==View.VISIBLE){
					parent.getChildAt(i).findViewById(R.id.detitem_morebutton_open).setVisibility(View.INVISIBLE);
					parent.getChildAt(i).findViewById(R.id.detitem_lessbutton).setVisibility(View.INVISIBLE);
					parent.getChildAt(i).findViewById(R.id.detitem_morebutton_close).setVisibility(View.VISIBLE);
					parent.getChildAt(i).findViewById(R.id.detitem_morebutton).setVisibility(View.VISIBLE);
				}
			}
		}
		
		convertView.setClickable(true);
		convertView.setFocusable(true);
		// The row's view id becomes its adapter position.
		convertView.setId(position);
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				listener.onItemClickListener(position);
			}
		});
		
		convertView.findViewById(R.id.detitem_delbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete and share go to the same handler, told apart by the first argument: false
				// here, true for share. closeAllMore then makes the next bind close every open
				// panel.
				sadh.onItemDelShareBtClickListener(false, list.get(position).fullpath, position, list.get(position).name);
				closeAllMore();
			}
		});
		
		final ImageButton b=(ImageButton) convertView.findViewById(R.id.detitem_sharebutton);
		// For paths ending in ".olb" (case-insensitive) the share button is removed from layout
		// and no listener is set.
		if(list.get(position).fullpath.toLowerCase().endsWith(".olb")){
			b.setVisibility(View.GONE);
		}else{
			b.setVisibility(View.VISIBLE);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sadh.onItemDelShareBtClickListener(true, list.get(position).fullpath, position, list.get(position).name);
					closeAllMore();
				}
			});
		}
		
		// Captures this bind's holder so the click handlers below change the views of the row that
		// was clicked.
		final ViewHolder holder1 = holder;
		convertView.findViewById(R.id.detitem_morebutton).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				listener.onCheckedChanged(position, true);
				holder1.more_close.setVisibility(View.INVISIBLE);
				holder1.closeMore.setVisibility(View.INVISIBLE);
				holder1.more_open.setVisibility(View.VISIBLE);
				holder1.openMore.setVisibility(View.VISIBLE);
				// Recording the position first lets later binds of this position show it open and
				// other positions show it closed.
				currOpenLayout = position;
				final int cc = parent.getChildCount();
				// Adding the first visible position to a child index gives that child's adapter
				// position. With fvp 10, child 2 is position 12, so the clicked row is skipped and
				// the loop stops at the first other open panel.
				final int fvp = ((ListView)parent).getFirstVisiblePosition();
				for(int i=0;i<cc;i++){
					if(i+fvp != position && parent.getChildAt(i).findViewById(R.id.detitem_morebutton_open).getVisibility()==View.VISIBLE){
						parent.getChildAt(i).findViewById(R.id.detitem_morebutton_open).setVisibility(View.INVISIBLE);
						parent.getChildAt(i).findViewById(R.id.detitem_lessbutton).setVisibility(View.INVISIBLE);
						parent.getChildAt(i).findViewById(R.id.detitem_morebutton_close).setVisibility(View.VISIBLE);
						parent.getChildAt(i).findViewById(R.id.detitem_morebutton).setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		});
		convertView.findViewById(R.id.detitem_lessbutton).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				listener.onCheckedChanged(position, false);
				holder1.more_close.setVisibility(View.VISIBLE);
				holder1.closeMore.setVisibility(View.VISIBLE);
				holder1.more_open.setVisibility(View.INVISIBLE);
				holder1.openMore.setVisibility(View.INVISIBLE);
				// Clearing the record means a rebind of this position shows it closed.
				currOpenLayout = -1;
			}
		});

		final int p = position;
		// Bind the data efficiently with the holder
		
		holder.title.setText(list.get(p).name);
		holder.author.setText("作者："+list.get(p).author);
		// lastTime is passed to DateFormat as epoch milliseconds, and zero or less leaves the line
		// blank.
		if(list.get(p).lastTime>0){
			holder.time.setText("最后阅读时间：" + DateFormat.format("yyyy.MM.dd", list.get(p).lastTime));
		}else{
			holder.time.setText("");
		}
		
		Bitmap bmp = list.get(p).cover;
		if(bmp != null){
			holder.cover.setImageBitmap(bmp);
			holder.coverText.setVisibility(View.INVISIBLE);
		}else{
			holder.cover.setImageResource(R.drawable.default_cover);
			holder.coverText.setVisibility(View.VISIBLE);
			String ns = list.get(p).name;
			// Without a bitmap the name is drawn over the default cover in two lines. A
			// 10-character name "ABCDEFGHIJ" is cut to 8 characters plus an ellipsis, then split
			// after 5, giving "ABCDE" and "FGH…". Names of 5–6 characters split after 3, 7–8 after
			// 4, and names of 4 or fewer stay on one line.
			if(ns.length()>8){
				ns = ns.substring(0, 8)+"…";
				ns = ns.substring(0, 5)+"\n"+ns.substring(5);
			}
			else if(ns.length()>4 && ns.length()<=6)
			{
				ns = ns.substring(0, 3)+"\n"+ns.substring(3);
			}
			else if(ns.length()>6 && ns.length()<=8)
			{
				ns = ns.substring(0, 4)+"\n"+ns.substring(4);
			}
			holder.coverText.setText(ns);
			holder.coverText.setGravity(Gravity.CENTER_HORIZONTAL);
		}

		// The same ".olb" test as the share button picks a mask: the "new" image when ol_isnew is
		// set, the online image otherwise.
		if(list.get(p).fullpath.toLowerCase().endsWith(".olb")){
			holder.coverMask.setVisibility(View.VISIBLE);
			if(list.get(p).ol_isnew)
				holder.coverMask.setImageResource(R.drawable.cover_mask_new);
			else 
				holder.coverMask.setImageResource(R.drawable.cover_mask_online);
		}else{
			holder.coverMask.setVisibility(View.INVISIBLE);
		}
		
		// perc is scaled so 100000 fills percBackWidth. With width 500 and perc 25000 the bar is
		// 125 px, and any result under 13 px is raised to 13 px.
		int ww = percBackWidth*list.get(p).perc/100000;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.perc.getLayoutParams(); 
		layoutParams.width = ww<13?13:ww; 
		holder.perc.setLayoutParams(layoutParams);
		
		// Every bind shows the panel closed unless this row is the one recorded in currOpenLayout,
		// so a recycled view never keeps another row's open state. currOpenLayout is not changed here.
		final boolean open = p == currOpenLayout;
		holder.more_close.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
		holder.closeMore.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
		holder.more_open.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		holder.openMore.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * Child views found once per inflated row and stored as its tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView title;
		TextView author;
		TextView time;
		ImageView cover;
		ImageView coverMask;
		ImageView coverShadow;
		TextView coverText;
		LinearLayout perc;
		ImageView openMore;
		RelativeLayout more_open;
		ImageView closeMore;
		RelativeLayout more_close;
	}
	
	/**
	 * Per-row data. Strings default to empty, and a null cover selects the text cover.
	 */
	static class DetailListItem{
		String name="";
		String author="";
		String fullpath="";
		long lastTime=0;
		int perc = 0;
		Bitmap cover = null;
		boolean ol_isnew = false;
	}

	/**
	 * Takes effect on the next getView call, not at once. The delete and share clicks call it
	 * after notifying the handler.
	 */
	public void closeAllMore() {
		closeallmore = true;
		currOpenLayout = -1;
	}
}
