/*
 * Standalone full-screen activity that lists the saved comments for one book, whose URL arrives in
 * the `bookurl` extra. `onCreate` loads them into a `BookInfoList` and shows the first entry's
 * book name as the title. The inner adapter always reads the activity's `bookInfo` field. After an
 * editor result, `updateView` can therefore replace the list and the adapter shows the new one.
 * Row clicks reopen the book at the comment's position, provided the book is in the library
 * database. The row icons delete, publish or edit an entry. Editing goes through
 * `CommentAddActivity` and returns via `onActivityResult`.
 */
package com.fenbelix.reader.panel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.RootActivity;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.PublishDialog;
import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.reader.CommentAddActivity;
import com.fenbelix.reader.reader.CommentSender;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import java.util.Vector;

public class CommentsActivity extends RootActivity implements AdapterView.OnItemClickListener {
    private static final String tag = "CommentsActivity";

    private ListView listView;
    private MyListAdapter adapter;
    private BookInfoList bookInfo;
    private CommentsActivity me;
    private String bookUrl;
    private boolean isLand;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `me` lets the anonymous classes pass this activity to the dialogs, where a bare `this`
        // would mean the listener.
        me = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires `requestWindowFeature` to run before `setContentView`, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Configuration config = this.getResources().getConfiguration();
        // Orientation is sampled once here. `shorten` uses it to choose the 22 or 14 character
        // limit.
        isLand = (config.orientation == Configuration.ORIENTATION_LANDSCAPE);

        setContentView(R.layout.comments_standalone);
        TextView bookName = (TextView) findViewById(R.id.comments_title);

        bookUrl = getIntent().getStringExtra("bookurl");
        bookInfo = new BookInfoList(this, 2);
        // Entries are loaded for the URL from the intent. `updateView` repeats the same load to
        // refresh the list.
        bookInfo.loadList(null, null, bookUrl);

        Vector<BookIndexData> datas = bookInfo.listDatas;
        LogUtil.d(tag, "ListDatas.size(): " + datas.size());
        // Precondition: at least one comment exists. With an empty list, `Vector.get(0)` throws
        // `ArrayIndexOutOfBoundsException`.
        BookIndexData firstInfo = datas.get(0);
        String name = firstInfo.bookName;
        // Titles longer than 13 characters are cut to their first 13, with no ellipsis.
        if (name.length() > 13) {
            name = name.substring(0, 13);
        }

        bookName.setText(name);

        // Created after `bookInfo` is loaded, because `getCount` reads `bookInfo.listDatas` as
        // soon as the adapter is attached.
        adapter = new MyListAdapter(this);
        listView = (ListView) findViewById(R.id.comments_list);
        listView.setDivider(ImageUtil.getDivider());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed editor results are ignored and the list stays as it is.
        if (resultCode == RESULT_OK) {
            updateView(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateView(final Intent data) {
        // An absent `bacType` yields -1, which falls to `default`, so only the reload below runs.
        int type = data.getIntExtra("bacType", -1);
        switch (type) {
        case 1:
            BookIndexData info = (BookIndexData) data.getSerializableExtra("biData");

            // Type 1, which `startEditor` sends, stores the returned `biData` entry before the
            // reload.
            bookInfo.addData(info);
            break;
        default:
            break;
        }

        // The field is replaced, not refilled; the adapter picks up the new object because it
        // reads `bookInfo` on every call.
        bookInfo = new BookInfoList(this, 2);
        bookInfo.loadList(null, null, bookUrl);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The position indexes `listDatas` directly, matching the adapter's `getItem`.
        BookIndexData info = bookInfo.listDatas.elementAt(position);

        SingleBookEntry sbe = new SingleBookEntry();
        sbe.url = info.bookUrl;
        sbe.pageStartPos = info.pageStartPos;
        sbe.beginIndex = info.beginIndex;
        // Reading resumes at the comment's page start and begin index, with no first-line offset.
        sbe.firstLineOffset = 0;
        DBOperator dbOperator = new DBOperator(this);
        // Books not found in the library database are not opened, so the click then has no effect.
        if (dbOperator.isInDB(info.bookUrl)) {
            startRead(sbe);
        }
    }

    private void publishComment(final BookIndexData info) {
        // An entry that already has an online URL is shown in a web view instead of being
        // published again.
        if (Utils.isNotEmpty(info.onlineMarkUrl)) {
            BaseActivity.connectWebViews(this, info.onlineMarkUrl, null, true);
        } else {
            final Handler sendHandler = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    BookIndexData b = (BookIndexData) msg.obj;
                    // Only a returned entry whose `onlineMarkUrl` has more than one character
                    // replaces the stored one.
                    if (b.onlineMarkUrl != null && b.onlineMarkUrl.length() > 1) {
                        bookInfo.updateData(b);
                    }
                }
            };

            Handler dialogHandler = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    switch (msg.what) {
                    case 0:
                        // The dialog's `sync` boolean becomes flag 1 or 0; a missing extra counts
                        // as false.
                        int syncFlag = msg.getData().getBoolean("sync", false) ? 1 : 0;
                        CommentSender cs = new CommentSender(CommentsActivity.this, info, syncFlag);
                        cs.setSenderHandler(sendHandler);
                        break;
                    }
                }
            };

            PublishDialog pd = new PublishDialog(me, dialogHandler);
            pd.show();
        }
    }

    private void deleteComment(final BookIndexData info) {
        ConfirmDialog cd = new ConfirmDialog(me, new ConfirmDialog.DiaButListener() {
            @Override
            public void onclickBut(final int bid) {
                // Only button id 0 deletes; the listener then refreshes the list itself.
                if (bid == 0) {
                    bookInfo.deleteData(info);
                    adapter.notifyDataSetChanged();
                }
            }
        }, "提  示", "确定要删除该条书摘信息？", 2);

        cd.show();
    }

    private void startRead(final SingleBookEntry sbe) {
        // Hands the entry to `BookReader.launchReader` with `false` and `0` as its last two
        // arguments.
        BookReader.launchReader(sbe, this, false, 0);
    }

    private void startEditor(final BookIndexData info) {
        Intent intent = new Intent();
        intent.setClass(this, CommentAddActivity.class);
        // `bacType` 1 matches `case 1` in `updateView`, so the edited entry is added when the
        // editor returns `RESULT_OK`.
        intent.putExtra("bacType", 1);
        intent.putExtra("biData", info);
        startActivityForResult(intent, 1);
    }

    /**
     * Trims, then caps the preview by orientation. Example: a 16-character portrait text exceeds
     * 14, so it becomes its first 12 characters plus "...", 15 in all. Exactly 14 characters stay
     * whole. Landscape keeps up to 22 and cuts longer text to 20 plus "...".
     */
    protected String shorten(final String text) {
        String result = text.trim();
        if (isLand) {
            if (result.length() > 22) {
                result = result.substring(0, 20) + "...";
            }
        } else {
            if (result.length() > 14) {
                result = result.substring(0, 12) + "...";
            }
        }
        return result;
    }

    /**
     * Inner class with no list of its own. Every method reads the outer `bookInfo` field, so it
     * follows reloads in `updateView`.
     */
    class MyListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyListAdapter(final Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return bookInfo.listDatas.size();
        }

        @Override
        public Object getItem(final int index) {
            return bookInfo.listDatas.get(index);
        }

        @Override
        public long getItemId(final int index) {
            return index;
        }

        @Override
        public View getView(final int index, View convertView, final ViewGroup parent) {
            final BookIndexData info = bookInfo.listDatas.get(index);
            ViewHolder holder;

            // Only fresh rows are inflated and given a holder; recycled rows keep theirs in the
            // tag set by `setHolder`.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.content_list_comment_item, null);
                holder = new ViewHolder();
                setHolder(convertView, holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setHolderInfo(holder, info);

            // Rebound on every call because a recycled row may now show a different entry.
            setHolderListener(holder, info);

            return convertView;
        }

        private void setHolder(final View convertView, final ViewHolder holder) {
            holder.icon = (ImageView) convertView.findViewById(R.id.item_comment_icon);
            holder.text = (TextView) convertView.findViewById(R.id.item_comment_text);
            holder.percent = (TextView) convertView.findViewById(R.id.item_comment_percent);
            holder.date = (TextView) convertView.findViewById(R.id.item_comment_date);
            holder.delete = (ImageView) convertView.findViewById(R.id.item_comment_delete);
            holder.publish = (ImageView) convertView.findViewById(R.id.item_comment_share);
            holder.edit = (ImageView) convertView.findViewById(R.id.item_comment_edit);
            convertView.setTag(holder);
        }

        private void setHolderInfo(final ViewHolder holder, final BookIndexData info) {
            if (Utils.isNotEmpty(info.onlineMarkUrl)) {
                holder.publish.setImageResource(R.drawable.icon_item_view);
            } else {
                holder.publish.setImageResource(R.drawable.icon_item_share);
            }
            final String text = shorten(info.content);
            holder.text.setText(text);
            holder.percent.setText(info.percentStr);
            holder.date.setText(info.editDateStr);
        }

        private void setHolderListener(final ViewHolder holder, final BookIndexData info) {
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    deleteComment(info);
                    // Runs as soon as the dialog opens, before the user answers; the dialog's own
                    // listener refreshes again after a deletion.
                    notifyDataSetChanged();
                }
            });

            holder.publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    publishComment(info);
                    notifyDataSetChanged();
                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The result comes back through `onActivityResult`, which adds the entry and
                    // reloads.
                    startEditor(info);
                }
            });
        }

        /**
         * Holds a row's views once they are found. `icon` is looked up, but `setHolderInfo` never
         * sets it.
         */
        class ViewHolder {
            ImageView icon;
            TextView text, percent, date;
            ImageView edit, delete, publish;
        }
    }

}
