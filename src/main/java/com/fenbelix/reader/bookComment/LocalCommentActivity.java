/*
 * Shows the locally stored books that have excerpts as a list, with a pair of tab-like image
 * buttons whose backgrounds mark the local tab as selected. The rows come from a BookInfoList
 * whose listDatas vector is loaded in setListComment and handed to ListCommentAdapter. Every
 * reload calls loadList again and passes the fresh vector to updateAdapter, so positions in the
 * click handler and in the adapter refer to the same data. Tapping a row opens CommentsActivity
 * for that book's URL with request code 0, and the list is reloaded on that result and on each
 * resume that follows a pause. The net button switches to NetCommentActivity, logging in first
 * when needed.
 */
package com.fenbelix.reader.bookComment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.network.AuthManager;
import com.fenbelix.reader.network.NetworkManager;
import com.fenbelix.reader.panel.CommentsActivity;
import com.fenbelix.reader.util.DatabaseManager;
import com.fenbelix.reader.util.LogUtil;

import java.util.Vector;

public class LocalCommentActivity extends BaseActivity
{

    private BookInfoList bookCommentList;

    ListCommentAdapter adapter;

    private ListView listComment;

    private ImageView localButton;

    private ImageView netButton;

    /**
     * Set in onPause and consumed in onResume, so the first onResume after onCreate skips a reload
     * that setListComment has just done, while later resumes refresh counts that may have changed
     * while another screen was in front.
     */
    private boolean isPause;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The order matters: the layout must be inflated before the find-by-id calls in the three
        // setters below, or they would get null views.
        setLayout();
        setLocalButton();
        setNetButton();
        setListComment();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isPause=true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(isPause){
            isPause=false;
            bookCommentList.loadList(null, null, null);
            adapter.updateAdapter(bookCommentList.listDatas);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 is the request code used when a row opens CommentsActivity, so only a return from that
        // screen reloads the list and updates the adapter here.
        if(requestCode==0){
            bookCommentList.loadList(null, null, null);
            adapter.updateAdapter(bookCommentList.listDatas);
        }
    }

    private void setLayout()
    {
        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.MainLayout);
        // Inflates comment_local directly into MainLayout, which supplies the buttons and list
        // looked up afterwards.
        LayoutInflater.from(this).inflate(R.layout.comment_local, mainLayout);
    }

    private void setLocalButton()
    {
        localButton = (ImageView)findViewById(R.id.local_button);
        // The down image marks this tab as the current one; clicking it does nothing because the
        // user is already on the local list.
        localButton.setBackgroundResource(R.drawable.comment_local_button_down);
        localButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
            }
        });
    }

    private void setNetButton()
    {
        netButton = (ImageView)findViewById(R.id.net_button);
        netButton.setBackgroundResource(R.drawable.comment_net_button_up);
        netButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                // When not logged in, the net list is opened only from the handler below, after
                // AuthManager reports back with message -9999; any other message code just falls
                // through to the base handler.
                if (NetworkManager.getInstance(LocalCommentActivity.this).isLogin() == false)
                {
                    Handler handler = new Handler()
                    {
                        public void handleMessage(Message msg)
                        {
                            switch (msg.what)
                            {
                                case -9999:
                                    {
                                        Bundle bundle = new Bundle();
                                        String url = getString(R.string.n_comment_net_url);
                                        bundle.putString("url", url);
                                        LogUtil.e("BookCommentActivity", "url=" + url);
                                        openHttpConnection(url, LocalCommentActivity.this,
                                                NetCommentActivity.class, bundle, true);
                                        }
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    };
                    new AuthManager(LocalCommentActivity.this, handler).doLogin();
                }
                else
                {
                    //已登录
                    Bundle bundle = new Bundle();
                    String url = getString(R.string.n_comment_net_url);
                    bundle.putString("url", url);
                    LogUtil.e("BookCommentActivity", "url=" + url);
                    // The net comment screen is opened right away with the same URL, passed under
                    // the "url" key that NetCommentActivity reads from its extras.
                    openHttpConnection(url, LocalCommentActivity.this, NetCommentActivity.class, bundle,
                            true);
                }

            }
        });

    }

    private void setListComment()
    {
        listComment = (ListView)findViewById(R.id.comment_local_ListView);
        listComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                Intent intent=new Intent();
                // Position indexes listDatas directly; this matches the row shown because the
                // adapter always holds the same vector that loadList last filled.
                String url=bookCommentList.listDatas.elementAt(position).bookUrl;
                intent.putExtra("bookurl",url);
                intent.setClass(LocalCommentActivity.this, CommentsActivity.class);
                startActivityForResult(intent, 0);

            }

        });

            // The adapter keeps a reference to listDatas as loaded here, so later reloads must be
            // passed to it through updateAdapter.
            bookCommentList = new BookInfoList(this, 4);
            bookCommentList.loadList(null, null, null);//先加载当前的数据列表
            adapter = new ListCommentAdapter(this, bookCommentList.listDatas);

        listComment.setAdapter(adapter); //将数据放到视图上
    }

    /**
     * Binds each BookIndexData to a comment_local_item row, reusing views through the Obj holder
     * stored as the row's tag. Covers come from DBOperator and excerpt counts from
     * DatabaseManager, both looked up on every getView call.
     */
    private class ListCommentAdapter extends BaseAdapter
    {
        private class Obj
        {
            TextView bookName;
            TextView bookInfo;
            ImageView bookPic;
            TextView bookReview;
            TextView bookCoverText;
        }

        private LayoutInflater mInflater; //动态布局映射

        private Vector<BookIndexData> vector;

        private DatabaseManager dm;
        private DBOperator dbo;

        public ListCommentAdapter(Context context, Vector<BookIndexData> vector)
        {
            mInflater = LayoutInflater.from(context);
            this.vector=vector;

            dbo=new DBOperator(context);
            dm=DatabaseManager.getDatabaseManager(context);
        }

        public void updateAdapter(Vector<BookIndexData> vector){
            this.vector=vector;
            notifyDataSetChanged();
        }

        public int getCount()
        {
            return vector.size();
        }

        public Object getItem(int position)
        {
            return vector.elementAt(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            Obj holder;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.comment_local_item, null);
                holder = new Obj();
                holder.bookPic = (ImageView) convertView.findViewById(R.id.comment_pic);
                holder.bookCoverText=(TextView)convertView.findViewById(R.id.comment_coverText);
                holder.bookName = (TextView) convertView.findViewById(R.id.comment_bookname);
                holder.bookInfo = (TextView) convertView.findViewById(R.id.comment_num);
                holder.bookReview = (TextView) convertView.findViewById(R.id.comment_review);
                // The review line is hidden once at inflate time and never turned back on, so
                // recycled rows also stay without it.
                holder.bookReview.setVisibility(View.GONE);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Obj) convertView.getTag();
            }

            BookIndexData bid=vector.elementAt(position);

            // With no stored cover, the default image is shown with the book name drawn over it,
            // wrapped onto two lines.
            Bitmap bgBmp=dbo.getCover(bid.bookUrl);
            if(bgBmp!=null){
                holder.bookPic.setImageBitmap(bgBmp);
                holder.bookCoverText.setVisibility(View.GONE);
            }else{
                holder.bookPic.setImageResource(R.drawable.default_cover);
                holder.bookCoverText.setVisibility(View.VISIBLE);

                // Names longer than 8 are cut to 8 plus an ellipsis and broken after 5, so
                // "abcdefghij" becomes "abcdefgh…" and then "abcde" over "fgh…"; 5 to 6 characters
                // break after 3 ("abcdef" gives "abc" over "def"), 7 to 8 after 4, and 4 or fewer
                // stay on one line.
                String str2=bid.bookName;
                if(str2.length()>8){
                    str2=str2.substring(0, 8);
                    str2=str2+"…";
                    str2=str2.substring(0, 5)+"\n"+str2.substring(5);
                }else if(str2.length()>4&&str2.length()<=6){
                    str2=str2.substring(0, 3)+"\n"+str2.substring(3);
                }else if(str2.length()>6&&str2.length()<=8){
                    str2=str2.substring(0, 4)+"\n"+str2.substring(4);
                }

                holder.bookCoverText.setText(str2);
                holder.bookCoverText.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            String bookname=bid.bookName;
            // Names over 8 characters keep 9 characters plus "...": "abcdefghij" shows as
            // "abcdefghi...", while a 9-character name shows whole with "..." still added.
            if(bookname.length()>8){
                bookname = bookname.substring(0, 9);
                bookname +="...";
            }
            holder.bookName.setText(bookname);

            // Counts the "BookComment" rows stored for this book URL and shows them as the total
            // number of excerpts in the book.
            int size=dm.searchBookDataNum_BookIndexData("BookComment", bid.bookUrl);
            holder.bookInfo.setText("全书共有"+size+"个书摘");

            return convertView;
        }
    }
}
