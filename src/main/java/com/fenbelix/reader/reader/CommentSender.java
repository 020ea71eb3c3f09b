/*
 * Uploads one book excerpt with its note to a fixed HTTP endpoint and reports the outcome in a
 * dialog. The constructor either starts the upload at once or first runs AuthManager login, whose
 * message -9999 back to this Handler starts it. startSend shows a loading dialog and runs run() on
 * a new thread, which posts the form, builds SenderBackDialog through resultback, and then loops
 * that thread's own Looper until the dialog's onStop quits it. The caller's Handler, set by
 * setSenderHandler, gets SEND_OK or SEND_FAIL together with the BookIndexData when the user leaves
 * the result dialog.
 */
package com.fenbelix.reader.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.network.AuthManager;
import com.fenbelix.reader.network.HTTPRequest;
import com.fenbelix.reader.network.HTTPResponse;
import com.fenbelix.reader.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Serves as its own Handler for the login callback and as the Runnable of the upload thread; the
 * no-argument Handler constructor binds it to the Looper of the thread that creates it.
 */
public class CommentSender extends Handler implements DialogInterface.OnKeyListener,
        Runnable {

    private LoadingDialog sendingDialog;

    private SenderBackDialog resultDialog;

    private Activity fatherActivity;

    private BookIndexData comData;

    /**
     * Receives the final result; while it is null, exitSender does nothing at all, not even
     * dismissing the dialogs.
     */
    private Handler senderHander;

    private String commentURL = "http://api.reader.example/api/olread/sso/publishannotation.j";

    /**
     * Held only while fetch() runs, so that stopSending can abort it.
     */
    private HTTPRequest request;

    private int synType;

    /**
     * isStop makes resultback skip the result dialog after a cancel; isLinking is true only while
     * run() builds and fetches the request.
     */
    private boolean isStop = false, isLinking = false;

    /**
     * Looper prepared on the upload thread; SenderBackDialog.onStop quits it so that run() can
     * return.
     */
    private Looper workerLooper;

    public static final String SEND_RESULT = "sendresult";

    public static final int SEND_OK = 1, SEND_FAIL = 0;

    /**
     * Becomes SEND_OK only when the response parses as JSON and the status is 200.
     */
    private int sendresult = SEND_FAIL;

    /**
     * The upload starts either here or after login, not both: the AuthManager path waits for
     * message -9999 in handleMessage.
     */
    public CommentSender(Activity activity, BookIndexData biData, int sType) {
	fatherActivity = activity;
	comData = biData;
	synType = sType;
	if (!(NetworkManager.getInstance(fatherActivity)).isLogin()) {
	    AuthManager loginService = new AuthManager(fatherActivity, this);
	    loginService.doLogin();
	} else {
	    startSend();
	}
    }

    /**
     * Cancels from any state: dismisses whichever dialogs exist, aborts a fetch in progress, and
     * sets isStop so that a late response shows no result dialog.
     */
    public void stopSending() {
	if (sendingDialog != null) {
	    sendingDialog.dismiss();
	}
	if (resultDialog != null) {
	    resultDialog.dismiss();
	}
	if (request != null) {
	    request.stop();
	}
	isStop = true;
	isLinking = false;
    }

    /**
     * Posts what = sendresult and obj = comData, which onCreate may have given an onlineMarkUrl,
     * then tears everything down.
     */
    private void exitSender() {
	if (senderHander != null) {
	    Message message = new Message();
	    message.obj = comData;
	    message.what = sendresult;
	    senderHander.sendMessage(message);
	    stopSending();
	}
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	boolean result = false;
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    if (resultDialog != null && resultDialog.equals(dialog)) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
		    exitSender();
		}
	    } else {
		stopSending();
	    }
	    result = true;
	}
	return result;
    }

    private void startSend() {
	sendingDialog = new LoadingDialog(fatherActivity);
	sendingDialog.setMsg("书摘上传中...");
	// The loading dialog shares onKey, so pressing back during the upload reaches stopSending.
	sendingDialog.setOnKeyListener(this);
	sendingDialog.show();
	Thread thread = new Thread(this);
	thread.start();
    }

    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	// login finished, start uploading
	case -9999:
	    startSend();
	    break;
	}
	super.handleMessage(msg);
    }

    @Override
    public void run() {
	// The upload thread needs a Looper because resultback builds the result dialog on this thread.
	Looper.prepare();
	workerLooper = Looper.myLooper();
	isLinking = true;
	// These defaults stay if anything throws; the default text is not JSON, so SenderBackDialog
	// falls back to its built-in failure object.
	String resultStr = "失败";
	int responsecode = 400;
	try {
	    List<NameValuePair> postEntity = new ArrayList<NameValuePair>();
	    postEntity
		    .add(new BasicNameValuePair("bookname", comData.bookName));
	    // With a note, anno is the excerpt, then "---", then the note; content "abc" with comment
	    // "nice" gives "abc---nice".
	    if (comData.comment != null && comData.comment.length() > 0) {
		postEntity.add(new BasicNameValuePair("anno", comData.content
			+ "---" + comData.comment));
	    } else {
		postEntity
			.add(new BasicNameValuePair("anno", comData.content));
	    }
	    postEntity.add(new BasicNameValuePair("author",
		    comData.bookAuthor));
	    // Concatenating with an empty string turns title and synType into text.
	    postEntity.add(new BasicNameValuePair("tags", comData.title + ""));
	    postEntity
		    .add(new BasicNameValuePair("sync2microblog", synType + ""));
	    request = new HTTPRequest(fatherActivity, commentURL,
		    new UrlEncodedFormEntity(postEntity, "UTF-8"), true);
	    HTTPResponse response = request.fetch();
	    // Cleared so that a later stopSending does not stop a request that has already finished.
	    request = null;
	    resultStr = response.content;
	    responsecode = response.statusCode;
	} catch (Exception e) {
	}
	isLinking = false;
	resultback(resultStr, responsecode);
	// After a cancel no dialog was built, so the thread ends here; otherwise it loops until onStop
	// quits the Looper.
	if (resultDialog != null) {
	    Looper.loop();
	}
    }

    private void resultback(String result, int code) {
	if (!isStop) {
	    if (sendingDialog != null) {
		sendingDialog.dismiss();
	    }
	    resultDialog = new SenderBackDialog(fatherActivity, result, code);
	    resultDialog.setOnKeyListener(this);
	    resultDialog.show();
	}
    }

    public void setSenderHandler(Handler handler) {
	senderHander = handler;
    }

    /**
     * Shows the server's JSON answer: a title chosen by the status code, the reason text, and
     * optionally a bind link and a button that opens the published excerpt.
     */
    public class SenderBackDialog extends Dialog implements View.OnTouchListener,
	    View.OnClickListener {

	private TextView linkview;

	private Button backbut, browserbut;

	private int backcode;

	private JSONObject resultObject;

	private String bindurl = "";

	/**
	 * If the result does not parse, the status becomes 500 and a fallback object is used with a
	 * fixed reason and empty url and bindurl, so onCreate takes the branch without a link or
	 * browser button.
	 */
	public SenderBackDialog(Context context, String result, int code) {
	    super(context, R.style.noback_dialog);
	    backcode = code;
	    try {
		resultObject = new JSONObject(result);
		sendresult = code == 200 ? SEND_OK : SEND_FAIL;
	    } catch (Exception e) {
		try {
		    backcode = 500;
		    resultObject = new JSONObject();
		    resultObject.put("reason", "书摘发布失败，请稍后再试。");
		    resultObject.put("url", "");
		    resultObject.put("syncresult", 1);
		    resultObject.put("syncreson", "微博未绑定。");
		    resultObject.put("bindurl", "");
		    sendresult = SEND_FAIL;
		} catch (Exception e1) {
		}
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().setBackgroundDrawableResource(R.drawable.dialog_confirm);
	    setContentView(R.layout.comment_sender_backdialog);
	    String comUrl = "";
	    try {
		try {
		    // A missing key throws here and leaves comUrl and bindurl empty; reason is still read
		    // below.
		    comUrl = resultObject.getString("url");
		    bindurl = resultObject.getString("bindurl");
		} catch (Exception e) {
		}
		linkview = ((TextView) findViewById(R.id.comment_senderback_link));
		browserbut = (Button) findViewById(R.id.comment_senderback_browser_but);
		backbut = (Button) findViewById(R.id.comment_senderback_cancel_but);
		// A returned url marks the excerpt as online: it is stored in comData and the browser
		// button stays visible.
		if (comUrl != null && comUrl.length() > 0) {
		    comData.onlineMarkUrl = comUrl;
		    String titString = "发布成功";
		    if (backcode != 200) {
			titString = "发布失败";
		    }
		    ((TextView) findViewById(R.id.comment_senderback_title))
			    .setText(titString);
		    ((TextView) findViewById(R.id.comment_senderback_content))
			    .setText(resultObject.getString("reason"));
		    // A non-empty bindurl is shown as an underlined HTML link whose touches onTouch
		    // handles.
		    if (bindurl.length() > 0) {
			String htmlLinkText = "<a href=\"" + bindurl
				+ "\"><u>立即绑定账号 </u></a>";
			linkview.setText(Html.fromHtml(htmlLinkText));
			linkview.setLinkTextColor(getContext().getResources().getColor(R.color.comment_senderback_dia_linkcol));
			linkview.setOnTouchListener(this);
		    } else {
			linkview.setVisibility(View.GONE);
		    }
		    browserbut.setOnClickListener(this);
		    backbut.setOnClickListener(this);
		} else {
		    String titString = "发布成功";
		    if (backcode != 200) {
			titString = "发布失败";
		    }
		    ((TextView) findViewById(R.id.comment_senderback_title))
			    .setText(titString);
		    ((TextView) findViewById(R.id.comment_senderback_content))
			    .setText(resultObject.getString("reason"));
		    linkview.setVisibility(View.GONE);
		    browserbut.setVisibility(View.GONE);
		    backbut.setOnClickListener(this);
		}
	    } catch (Exception e) {
	    }
	    // A dimAmount of 0 with FLAG_DIM_BEHIND set leaves the window behind undimmed.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.dimAmount = 0.0f;
	    getWindow().setAttributes(lp);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    if (workerLooper != null) {
		workerLooper.quit();
	    }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
		if (v.equals(linkview)) {
		    linkview.setLinkTextColor(0xff222222);
		}
		break;
	    case MotionEvent.ACTION_MOVE:
		break;
	    case MotionEvent.ACTION_UP:
		if (v.equals(linkview)) {
		    linkview.setLinkTextColor(getContext().getResources().getColor(R.color.comment_senderback_dia_linkcol));
		    BaseActivity.connectWebViews(fatherActivity, bindurl, null,
			    true);
		}
		break;
	    default:
		if (v.equals(linkview)) {
		    linkview.setLinkTextColor(getContext().getResources().getColor(R.color.comment_senderback_dia_linkcol));
		}
	    }
	    return true;
	}

	@Override
	public void onClick(View v) {
	    // The browser button opens the URL saved in onCreate; the back button reports and closes,
	    // as the back key does.
	    if (v.equals(browserbut)) {
		BaseActivity.connectWebViews(fatherActivity,
			comData.onlineMarkUrl, null, true);
	    } else if (v.equals(backbut)) {
		exitSender();
	    }
	}
    }
}
