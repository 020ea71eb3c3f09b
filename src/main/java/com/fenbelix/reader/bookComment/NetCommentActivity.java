/*
 * Shows a paged list of online book comments, starting from a JSON result passed in the launching
 * intent and then fetching further pages over HTTP. Parsed results are kept in data, whose page
 * and count strings decide whether more pages exist, while mydata holds the rows shown by
 * BookCommentAdapter. updateMydata appends a page's rows and, when more remain, a "see more" row
 * whose bkname is "666"; tapping that row removes it and posts UPDATELIST to mHandler after a
 * short delay, and the handler fetches the next page through loadData. Message -9999 on the same
 * handler reloads everything from the base URL.
 */
package com.fenbelix.reader.bookComment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.bookshop.GetHttpRespond;
import com.fenbelix.reader.bookshop.RespondJsonParser;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.dialog.MenuDialogTwo;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class NetCommentActivity extends BaseActivity
{

    private ImageView localButton;
    private ImageView netButton;

    private BookCommentAdapter adapter;
    private LoadingDialog myDialog;
    /**
     * Holds the most recent parsed response; loadData replaces it on each successful fetch, so its
     * page value is the page last loaded.
     */
    private GetHttpRespond.Data data;

    /**
     * Shared row list: the adapter holds this same list, so changes made here show after
     * notifyDataSetChanged or updateData.
     */
    private ArrayList<HashMap<String, String>> mydata = new ArrayList<HashMap<String, String>>();

    // URL
    private String updateURL;

    /**
     * 是否已加载书评页面
     */
    public static boolean loadTag_net = false;

    /**
     * Message code posted after a "see more" tap to load the next page.
     */
    private final int UPDATELIST = 10;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            Intent intent = getIntent();// 获得听传递过来的值
            Bundle bundle = intent.getExtras();// 获得传递过来的BUNDLE
            // Both extras are needed: a missing bundle or unparsable JSON throws, which is caught
            // below, stopping setup at that point and leaving loadTag_net unchanged.
            updateURL = bundle.getString("url");// 取出来URL
            LogUtil.e("NetCommentActivity", "url=" + updateURL);
            String jsonResult = bundle.getString("jsonResult");

            RespondJsonParser rjp = new RespondJsonParser();
            data = rjp.getNetCommentList(jsonResult);

            // setLayout must run before updateMydata, which looks up the empty view by id inside
            // the inflated layout.
            setLayout();
            updateMydata(data.hashArray);
            setLocalButton();
            setNetButton();
            setCommentList();

            loadTag_net = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void onStop()
    {
        super.onStop();
        if (myDialog != null)
        {
            myDialog.dismiss();
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            // The menu key opens MenuDialogTwo with mHandler, so any message it sends, such as
            // -9999, is handled by the handler below.
            MenuDialogTwo menuDialog = new MenuDialogTwo(NetCommentActivity.this, mHandler, 1);
            menuDialog.show();
            return true;
        }
        else
        {
            return super.onKeyUp(keyCode, event);
        }
    }

    private void setLayout()
    {
        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.MainLayout);
        // Inflated without a parent and then added to MainLayout with fill-parent params so it
        // covers the whole main layout.
        LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(
                R.layout.comment_net, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        mainLayout.addView(layout, params);
    }

    private void setLocalButton()
    {
        localButton = (ImageView)findViewById(R.id.local_button);
        localButton.setBackgroundResource(R.drawable.comment_local_button_up);
        localButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(NetCommentActivity.this, LocalCommentActivity.class);
                // REORDER_TO_FRONT brings an existing LocalCommentActivity in this task to the
                // front instead of creating another, and finish removes this screen so the two
                // tabs do not pile up.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setNetButton()
    {
        netButton = (ImageView)findViewById(R.id.net_button);
        netButton.setBackgroundResource(R.drawable.comment_net_button_down);
        netButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
            }
        });
    }

    private void setCommentList()
    {
        ListView commentList = (ListView)findViewById(R.id.netcmt_listview);

        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String bookUrl = mydata.get(position).get("bkname");
                // The "666" bkname marks the "see more" row that updateMydata appends last.
                if (bookUrl.equals("666"))
                {
                    int itemCount = Integer.parseInt(data.count);
                    int pageCount = Integer.parseInt(data.page);
                    // More pages exist while the parsed count is larger than the parsed page; for
                    // count "3" and page "1" the next request asks for page 2.
                    if (itemCount > pageCount)
                    {
                        // 增加菊花
                        final LoadingDialog myDialog = new LoadingDialog(NetCommentActivity.this);
                        myDialog.show();
                        // 延时增加数据
                        Thread dialogThread = new Thread()
                        {
                            public void run()
                            {
                                try
                                {
                                    // Waits 500 ms on a background thread so the loading dialog is
                                    // seen, then hands the load to mHandler, which runs on the
                                    // thread that created it.
                                    sleep(500);
                                    Message msg = new Message();
                                    msg.what = UPDATELIST;
                                    mHandler.sendMessage(msg);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                finally
                                {
                                    myDialog.dismiss();
                                }
                            }
                        };
                        dialogThread.start();
                    }
                    else
                    {
                        Toast.makeText(NetCommentActivity.this, "已到最后一页", Toast.LENGTH_SHORT).show();
                    }
                    // 删除“查看更多”
                    mydata.remove(mydata.size() - 1);
                    // Redraws right away without the removed see-more row in both branches; when a
                    // further page loads, updateMydata appends a new one at the end if more still
                    // remain.
                    adapter.notifyDataSetChanged();

                }
                else
                {// 进入详情页

                    Bundle bundle = new Bundle();
                    String url = getString(R.string.n_comment_net_url);
                    bundle.putString("url", url);
                    String detailUrl = mydata.get(position).get("url");
                    // Detail rows open their own "url" value in a web view, with the base comment
                    // URL passed along in the bundle.
                    connectWebViews(NetCommentActivity.this, detailUrl, bundle, true);
                }

            }
        });

        adapter = new BookCommentAdapter(this, mydata);

        commentList.setAdapter(adapter);
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and can touch views and mydata.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case -9999:
                    { // 重新加载所有数据
                        try
                        {
                            // true clears mydata before the new rows are added, so the list is
                            // rebuilt from the first page of updateURL.
                            loadData(updateURL, true);
                            adapter.updateData(mydata);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;

                case UPDATELIST:
                    { // 更新列表
                        try
                        {
                            int page = Integer.parseInt(data.page);
                            page++;
                            // Builds the next page URL from the last parsed page: page "2" gives
                            // updateURL + "?page=3".
                            String pageUrl = updateURL + "?page=" + page;
                            loadData(pageUrl, false);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Called even when the fetch throws, so the list still redraws after the
                        // see-more row was removed.
                        adapter.updateData(mydata);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void updateMydata(ArrayList<HashMap<String, String>> list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            mydata.add(list.get(i));
        }

        // Runs after the rows are appended, so data must already be the response that produced
        // list; a non-numeric count or page throws NumberFormatException to the caller.
        int itemCount = Integer.parseInt(data.count);
        int pageCount = Integer.parseInt(data.page);
        if (itemCount > pageCount)
        {// 没有到最后一页
            HashMap<String, String> descMap = new HashMap<String, String>();
            descMap.put("summary", "查 看 更 多...");
            descMap.put("bkname", "666");
            mydata.add(descMap);
        }

        // The see-more row counts toward the size, so the empty view appears only when there are
        // no rows and no further pages.
        if (mydata.size() == 0)
        {
            findViewById(R.id.netcmt_default).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.netcmt_default).setVisibility(View.GONE);
        }
    }

    private void loadData(String url, boolean b) throws Exception
    {
        HTTPRequest localHTTPRequest = new HTTPRequest(this, url, true);
        HTTPResponse resp = localHTTPRequest.fetch();
        // Only 200 changes data or the list; -1 shows a connection-failure toast, and any other
        // status is ignored without feedback.
        switch (resp.statusCode)
        {
            case 200:
                RespondJsonParser rjp = new RespondJsonParser();
                data = rjp.getNetCommentList(resp.content);

                if (b)
                {
                    mydata.clear();
                }

                updateMydata(data.hashArray);
                break;
            case -1:
                Toast.makeText(this, "服务器连接失败，请稍后再试", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Renders mydata rows, keeping the three text views in a holder stored as each view's tag.
     */
    private class BookCommentAdapter extends BaseAdapter
    {

        private class Obj
        {
            TextView name;
            TextView time;
            TextView content;
        }

        private LayoutInflater mInflater;

        private ArrayList<HashMap<String, String>> dataList;

        public BookCommentAdapter(Context context, ArrayList<HashMap<String, String>> dataList)
        {
            mInflater = LayoutInflater.from(context);
            this.dataList = dataList;
        }

        public void updateData(ArrayList<HashMap<String, String>> list)
        {
            dataList = list;
            notifyDataSetChanged();
        }

        public int getCount()
        {
            return dataList.size();
        }

        public Object getItem(int position)
        {
            return dataList.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            Obj holder = null;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.bookshop_comment_item, null);
                holder = new Obj();
                holder.name = (TextView)convertView.findViewById(R.id.cmt_byname);
                holder.time = (TextView)convertView.findViewById(R.id.cmt_time);
                holder.content = (TextView)convertView.findViewById(R.id.cmt_content);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Obj)convertView.getTag();
            }

            // Recycled views can come from either kind of row, so each branch sets visibility and
            // text size again instead of relying on the inflated defaults.
            if (dataList.get(position).get("bkname").equals("666"))
            {
                // 是否“查看更多”选项
                holder.name.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                holder.content.setTextSize(20);
                holder.content.setText(dataList.get(position).get("summary"));
            }
            else
            {
                holder.name.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
                holder.content.setTextSize(15);

                String br_name = dataList.get(position).get("bkname");
                // The bkname value is shown wrapped in book-title brackets after a prefix meaning
                // "excerpted from".
                br_name = "摘自《" + br_name + "》";
                holder.name.setText(br_name);

                String br_time = dataList.get(position).get("date");
                holder.time.setText(br_time);
                holder.content.setText(dataList.get(position).get("summary"));
            }

            return convertView;
        }

    }

}
