/*
 * Shows the reader's saved comments (`bookReader.bookCommentList`) as a list panel, with a header
 * that has tab icons and a back button. `init` wraps that list in the inner adapter, and
 * `setLayout` then inflates the panel and attaches the adapter, so `init` must run first. Each
 * row's delete, publish and edit icons act on that row's `BookIndexData`. Delete and publish
 * change the list through `BookInfoList` and then refresh the adapter. Edit hands the entry to
 * `CommentAddActivity`. Row clicks, tab clicks and back are all passed on to the panel manager
 * `pm`.
 */
package com.fenbelix.reader.panel;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.PublishDialog;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.reader.CommentAddActivity;
import com.fenbelix.reader.reader.CommentSender;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

public class CommentPanel extends BasePanel implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String tag = CommentPanel.class.getSimpleName();

    private ListView list;
    private MyAdapter adapter;
    private LinearLayout panel;
    private TextView tBookName;
    private ImageView iBack, iTab1, iTab2, iTab3;

    public CommentPanel(final RootPanel panelManager) {
        super(panelManager);
    }

    private BookInfoList bookCommentsInfo;

    @Override
    protected void init() {
        // The adapter receives this same list reference, so deletions and updates made from the
        // rows change the reader's own `bookCommentList`.
        bookCommentsInfo = bookReader.bookCommentList;
        adapter = new MyAdapter(bookCommentsInfo);
    }

    @Override
    protected void setLayout() {
        panel = (LinearLayout) inflater.inflate(R.layout.content_list, this);
        panel.setOnTouchListener(new NoActionListener());

        tBookName = (TextView) findViewById(R.id.content_title);
        tBookName.setText(getBookName());

        iBack = (ImageView) findViewById(R.id.content_back);
        iBack.setOnClickListener(this);

        iTab1 = (ImageView) findViewById(R.id.content_tab1);
        iTab1.setImageResource(R.drawable.full_tab1_a);
        iTab1.setOnClickListener(this);

        iTab2 = (ImageView) findViewById(R.id.content_tab2);
        iTab2.setImageResource(R.drawable.full_tab2_a);
        iTab2.setOnClickListener(this);

        // the current tab gets no click listener
        iTab3 = (ImageView) findViewById(R.id.content_tab3);
        iTab3.setImageResource(R.drawable.full_tab3_b);

        list = (ListView) findViewById(R.id.content_listview);

        list.setDivider(ImageUtil.getDivider());
        // `adapter` comes from `init`; if it were still null here, the list would show no rows.
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        adapter.notifyDataSetInvalidated();
        // `position` indexes `listDatas` directly, because `getItem` returns
        // `listDatas.get(position)`.
        final BookIndexData info = (BookIndexData) adapter.getItem(position);
        pm.smsJump(info);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        switch (id) {
        case R.id.content_back:
            // Back leaves the panel and goes straight to reading through
            // `Command.actionDirectToReader`.
            pm.smsBack(Command.actionDirectToReader);
            break;
        case R.id.content_tab1:
            // Tab 1 and tab 2 are passed to `pm.sms` as indices 0 and 1.
            pm.sms(0);
            break;
        case R.id.content_tab2:
            pm.sms(1);
            break;

        default:
            break;
        }
    }

    @Override
    protected void log(final String message) {
        LogUtil.d(tag, message);
    }

    /**
     * Reads `bookInfo.listDatas` on every call rather than caching it, so changes made by
     * `deleteData` or `updateData` show after `notifyDataSetChanged`.
     */
    private class MyAdapter extends BaseAdapter {
        private BookInfoList bookInfo;

        public MyAdapter(final BookInfoList book) {
            bookInfo = book;
        }

        @Override
        public int getCount() {
            return bookInfo.listDatas.size();
        }

        @Override
        public Object getItem(final int position) {
            return bookInfo.listDatas.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // The row id is simply the position, so ids shift when an earlier entry is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final BookIndexData info = bookInfo.listDatas.get(position);

            ViewHolder holder;

            // Only a fresh row is inflated and gets a holder; a recycled row already carries its
            // holder in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.content_list_comment_item, null);

                holder = new ViewHolder();
                setCommentHolder(convertView, holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A non-empty `onlineMarkUrl` marks the entry as already published, so the icon offers
            // viewing instead of sharing.
            if (Utils.isNotEmpty(info.onlineMarkUrl)) {
                holder.publish.setImageResource(R.drawable.icon_item_view);
            } else {
                holder.publish.setImageResource(R.drawable.icon_item_share);
            }

            // Listeners are set on every call, not just on inflation, because a recycled row may
            // now show a different entry and must act on this position's `info`.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    deleteComment(info);
                }
            });

            holder.publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Uses the same test as the icon: a published entry opens its URL in a web
                    // view, and any other entry starts publishing.
                    if (Utils.isNotEmpty(info.onlineMarkUrl)) {
                        BaseActivity.connectWebViews(bookReader, info.onlineMarkUrl, null, true);
                    } else {
                        publishComment(info);
                    }
                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intent = new Intent();
                    intent.setClass(bookReader, CommentAddActivity.class);
                    intent.putExtra("biData", info);
                    // Request code 1 is used; the result is delivered to `bookReader`, not to this
                    // panel.
                    bookReader.startActivityForResult(intent, 1);
                }
            });

            final String text = shorten(info.content);
            holder.text.setText(text);
            holder.percent.setText(info.percentStr);
            holder.date.setText(info.editDateStr);

            return convertView;
        }

        public void setCommentHolder(final View convertView, final ViewHolder holder) {
            holder.text = (TextView) convertView.findViewById(R.id.item_comment_text);
            holder.percent = (TextView) convertView.findViewById(R.id.item_comment_percent);
            holder.date = (TextView) convertView.findViewById(R.id.item_comment_date);
            holder.delete = (ImageView) convertView.findViewById(R.id.item_comment_delete);
            holder.publish = (ImageView) convertView.findViewById(R.id.item_comment_share);
            holder.edit = (ImageView) convertView.findViewById(R.id.item_comment_edit);
            // Storing the holder in the tag is what lets the recycled branch of `getView` recover
            // it.
            convertView.setTag(holder);
        }

        public void publishComment(final BookIndexData info) {
            // `PublishDialog` reports the user's choice through this handler; only `what == 0`
            // starts sending.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    switch (msg.what) {
                    case 0:
                        // The dialog's boolean `sync` extra becomes flag 1 or 0 for
                        // `CommentSender`; a missing extra counts as false.
                        int syncFlag = msg.getData().getBoolean("sync", false) ? 1 : 0;

                        CommentSender cs = new CommentSender(bookReader, info, syncFlag);
                        cs.setSenderHandler(new Handler() {
                            @Override
                            public void handleMessage(final Message msg) {
                                BookIndexData b = (BookIndexData) msg.obj;
                                // The returned entry is written back only when its `onlineMarkUrl`
                                // has more than one character. The list is refreshed in every
                                // case.
                                if (b.onlineMarkUrl != null && b.onlineMarkUrl.length() > 1) {
                                    bookInfo.updateData(b);
                                }
                                notifyDataSetChanged();
                            }
                        });

                        break;
                    }
                }
            };

            PublishDialog pd = new PublishDialog(bookReader, handler);
            pd.show();
        }

        public void deleteComment(final BookIndexData info) {
            ConfirmDialog cd = new ConfirmDialog(bookReader, new ConfirmDialog.DiaButListener() {
                @Override
                public void onclickBut(final int bid) {
                    // Only button id 0 removes the entry; any other id closes the dialog and
                    // leaves the list unchanged.
                    if (bid == 0) {
                        bookInfo.deleteData(info);
                        notifyDataSetChanged();
                    }
                }
            }, "提  示", "确定要删除该条书摘信息？", 2);

            cd.show();
        }

        /**
         * Caches a row's views so `findViewById` runs once per inflated row rather than on every
         * bind.
         */
        class ViewHolder {
            TextView text, percent, date;
            ImageView delete, edit, publish;
        }
    }
}
