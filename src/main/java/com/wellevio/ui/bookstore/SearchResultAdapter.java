/*
 * Turns a list of BookSearchItem into result rows showing cover, brief, name and author. Rows are
 * recycled through a holder stored as the view's tag. The cover loads through the activity's image
 * loader, with a default cover shown while loading and on error.
 */
package com.wellevio.ui.bookstore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.wellevio.entity.BookSearchItem;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

final class SearchResultAdapter extends BaseAdapter {
	/**
	 * Holds the row currently being bound. It is reassigned on every getView call, so it is only
	 * meaningful inside that call.
	 */
	private ItemViewHolder viewHolder;
	final LocalSearchActivity activity;
	private List items;

	public SearchResultAdapter(LocalSearchActivity localSearchActivity,
			List items) {
		this.activity = localSearchActivity;
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	/**
	 * This returns null for every position and getItemId returns 0. The click listeners read items
	 * from the activity's own lists instead.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated only when there is no view to recycle. Otherwise the tag must hold
		// the ItemViewHolder set here.
		if (convertView == null) {
			this.viewHolder = new ItemViewHolder(this.activity);
			convertView = LayoutInflater.from(this.activity)
					.inflate(R.layout.boyi_bookstore_search_item, null);
			this.viewHolder.coverImage = ((NetworkImageView) convertView
					.findViewById(R.id.cover_book));
			this.viewHolder.descText = ((TextView) convertView
					.findViewById(R.id.book_detail_Desc));
			this.viewHolder.wordsText = ((TextView) convertView
					.findViewById(R.id.book_detail_words));
			this.viewHolder.authorText = ((TextView) convertView
					.findViewById(R.id.book_author_name));
			convertView.setTag(this.viewHolder);
		} else {
			this.viewHolder = ((ItemViewHolder) convertView.getTag());
		}
		BookSearchItem item = (BookSearchItem) this.items.get(position);
		this.viewHolder.coverImage
				.setErrorImageResId(R.drawable.boyi_ic_cover_default);
		this.viewHolder.coverImage
				.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
		String coverUrl = item.bookCoverLogo;
		// 相对地址补全为完整地址
		if (!coverUrl.startsWith("http"))
			coverUrl = "http://wap.cmread.com" + coverUrl;
		this.viewHolder.coverImage.setImageUrl(coverUrl, this.activity.getImageLoader());
		this.viewHolder.descText.setText(item.bookBrief);
		// The view found as book_detail_words shows the book name, not a word count.
		this.viewHolder.wordsText.setText(item.bookName);
		this.viewHolder.authorText.setText(item.bookAuthor);
		return convertView;
	}
}
