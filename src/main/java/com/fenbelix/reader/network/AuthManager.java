/*
 * Signs a user in or registers a new account and reports the outcome to the caller's Handler.
 * Login, auto-login and signup each run their network call on a new worker thread behind a
 * cancelable LoadingDialog. Results go back as Messages to innerHandler, whose AuthHandler turns
 * them into dialogs or toasts; auto-login instead uses its own local Handler. The saved username,
 * MD5 password and ticket in Utils are the state shared across these flows: a successful login or
 * signup writes them, and the next auto-login reads them. The final outcome reaches mHandler as
 * MSG_LOGIN_SERVICE_SUCCESS or MSG_LOGIN_SERVICE_CANCELED.
 */
package com.fenbelix.reader.network;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.blog.MySpaceActivity;
import com.fenbelix.reader.bookComment.NetCommentActivity;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.panel.BasePanel;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.URLFormatUtil;
import com.fenbelix.reader.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuthManager {
	private final static String tag = AuthManager.class.getSimpleName();
	
	/**
	 * Values of Message.what that worker threads send to innerHandler. AuthHandler dispatches
	 * MSG_LOGIN and MSG_SIGNUP; MSG_CODE has no case there.
	 */
	private final static int MSG_LOGIN = 0;
	private final static int MSG_SIGNUP = 1;
	private final static int MSG_CODE = 2;
	
	/**
	 * The only two what values this class sends to the outer handler given to the constructor.
	 */
	public final static int MSG_LOGIN_SERVICE_SUCCESS = -9999;
	public final static int MSG_LOGIN_SERVICE_CANCELED = -9998;
	
	/**
	 * Login endpoint that receives the form built by getTGTRequest; a successful login answers it
	 * with status 201.
	 */
	private final static String CAS = "http://cas.bookreader.example/v1/tickets";
	private Context mContext;
	private Handler mHandler; //Outer-handler
	/**
	 * Created in the constructor, so it runs on the Looper of the thread that built this manager;
	 * worker threads post every dialog or toast through it.
	 */
	private Handler innerHandler; //Inner-handler, Login, Register
	
	private LoginDialog mLoginDialog;
	private SignupDialog mRegisterDialog;
	/**
	 * Cleared when the auto-login progress dialog is canceled, so a late result is dropped; the
	 * worker's finally block sets it back to true.
	 */
	private boolean runAutoLogin;
	
	/**
	 * Both dialogs are created lazily. Each new manager also clears two static flags on other
	 * activities.
	 */
	public AuthManager(Context context, Handler handler) {
		mLoginDialog = null;
		mRegisterDialog = null;
		runAutoLogin = true;
		
		mContext = context;
		mHandler = handler;
		innerHandler = new AuthHandler();
		NetCommentActivity.loadTag_net = false;
		MySpaceActivity.loadTag_blog = false;
		
		if (LogUtil.DEBUG_ON) debug("new LoginManager()");
	}
	
	private static void debug(String message){
		LogUtil.d(tag, message);
	}
	
	/**
	 * Reuses one LoginDialog for the life of the manager, so its typed fields survive between
	 * shows.
	 */
	private void initLoginDialog() {
		if (mLoginDialog == null)
			mLoginDialog = new LoginDialog(mContext);
	}
	
	/**
	 * Public entry point that tries saved credentials first and falls back to the login dialog.
	 */
	public void doLogin() {
		doAutoLogin();
	}
	
	/**
	 * Skips auto-login and always shows the login form.
	 */
	public void doNewLogin() {
		initLoginDialog();
		mLoginDialog.show();
	}
	
	private void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}
	
	private void showInfoDialog(String content) {
		new ConfirmDialog(mContext, null,
				"提示信息", content, 1).show();
	}
	
	/**
	 * Closes the signup dialog if it is open, then the login dialog. mLoginDialog must exist here;
	 * it does, because signup can only be opened from the login dialog. Confirming the dialog
	 * tells the outer handler that login succeeded.
	 */
	protected void showSuccessDialog(String title, String content) {
		if (mRegisterDialog != null && mRegisterDialog.isShowing())
			mRegisterDialog.dismiss();
		mLoginDialog.dismiss();
		
		new ConfirmDialog(mContext, new ConfirmDialog.DiaButListener() {
			@Override
			public void onclickBut(int bid) {
				sendLoginMessage(MSG_LOGIN_SERVICE_SUCCESS);
			}
		}, title, content, 1).show();
	}
	
	private void sendLoginMessage(int messageType) {
		Message message = new Message();
		message.what = messageType;
		mHandler.sendMessage(message);
		if (LogUtil.DEBUG_ON) debug("Send Message: " + messageType);
	}
	
	/**
	 * Fires the URL on a new background thread and ignores the result; a null or empty URL is
	 * skipped. The catch only covers creating and starting the thread, not the visit itself.
	 */
	public void visitStatisticsLink(String url) {
		if (!Utils.isEmptyOrNull(url)) {
			try{
				final String spurl = url;
				Thread visiter = new Thread(new Runnable(){
					@Override
					public void run() {
						NetworkManager.getInstance(mContext).visit(spurl);
					}
				});
				visiter.start();
			}catch(Exception e){
				if(LogUtil.DEBUG_ON) debug(e.getMessage());
			}
		}
	}
	
	/**
	 * Builds the login POST: username, the already-MD5 password and the shared public parameters,
	 * form-encoded as UTF-8. If encoding throws, entity stays null and the request is still built.
	 * Login, signup and auto-login all use this helper.
	 */
	private HTTPRequest getTGTRequest(String username, String md5Password) {
		List <NameValuePair> params = new ArrayList <NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", md5Password));
		URLFormatUtil.addPublicParams(params);
		
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return new HTTPRequest(mContext, CAS, entity, true);
	}
	
	//////////////// Public methods ////////////////////
	public static boolean isUserInfoAvailable(Context mContext) {
		String username = Utils.loadUsername(mContext);
		String password = Utils.loadMD5Password(mContext);
		return Utils.isNotEmpty(username) && Utils.isNotEmpty(password);
	}
	
	/**
	 * Needs a stored username and MD5 password. Without them, it goes straight to the login
	 * dialog. The order matters: the request is built first so the cancel listener can stop it,
	 * and the dialog is shown before the worker starts.
	 */
	private void doAutoLogin() {
		if (LogUtil.DEBUG_ON) debug("doAutoLogin()");
		
		try {
			String savedUsername = Utils.loadUsername(mContext);
			final String savedMD5Password = Utils.loadMD5Password(mContext);
			if (Utils.isNotEmpty(savedUsername) && Utils.isNotEmpty(savedMD5Password)) {
				//自动登录, 显示进度消息
				//[1] 发送当前登录数据, 等待返回结果
				if (LogUtil.DEBUG_ON) debug("auto login is running");
				final HTTPRequest request = getTGTRequest(savedUsername, savedMD5Password);
				final LoadingDialog pd = new LoadingDialog(mContext);
				pd.setMsg("自动登录中...");
				pd.setCancelable(true);
				// Canceling reports MSG_LOGIN_SERVICE_CANCELED at once and clears runAutoLogin, so
				// the worker won't also report a result after fetch returns.
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (LogUtil.DEBUG_ON) debug("自动登录进度框，用户取消");
						runAutoLogin = false;
						sendLoginMessage(MSG_LOGIN_SERVICE_CANCELED);
						request.stop();
					}
				});
				pd.show();
				
				// Created on the calling thread, so its login-dialog fallback runs there rather
				// than on the worker.
				final Handler autoHandler = new Handler() {
					public void handleMessage(Message msg) {
						switch(msg.what) {
						case 1000: { //Valid
							if (LogUtil.DEBUG_ON) debug("auto login is success");
							sendLoginMessage(MSG_LOGIN_SERVICE_SUCCESS);
							break;
						}
						// Any code other than 1000 falls through here and shows the manual login
						// form.
						case 1001: //Invalid
						default: {//Other Exception
							initLoginDialog();
							mLoginDialog.show();
							break;
						}
						}
					}
				};
				
				Thread autoThread = new Thread(){
					@Override
					public void run(){
						try {
							// Waits half a second before the request, giving the progress dialog
							// time to show and the user time to cancel.
							sleep(500);
							HTTPResponse res = request.fetch();
							if (runAutoLogin)
								switch(res.statusCode){
								case 201:{
									parseAutoLogin(res);
									autoHandler.sendEmptyMessage(1000);
									break;
								}
								default:{
									autoHandler.sendEmptyMessage(1001);
									break;
								}
								}
						} catch (Exception e) {
							if(LogUtil.DEBUG_ON) AuthManager.debug(e.getMessage());
						} finally { //Finish autoLogin
							runAutoLogin = true;
							pd.dismiss();
						}
					}
				};
				autoThread.start();
			} else {
				if (LogUtil.DEBUG_ON) debug("auto login is failed. to login dialog");
				initLoginDialog();
				mLoginDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	///////////////// Subclasses ////////////////////
	class LoginDialog extends Dialog {
		/**
		 * Set false when the progress dialog is canceled, so the worker sends no message for that
		 * attempt; reset in the worker's finally.
		 */
		private boolean doNext = true;
		private String username = "";
		private String password = "";
		
		public LoginDialog(Context context) {
			super(context, R.style.noback_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.auth_login);
			
			final EditText eUsername = (EditText) findViewById(R.id.auth_login_username);
			final EditText ePassword = (EditText) findViewById(R.id.auth_login_password);
			final String savedUsername = Utils.loadUsername(mContext);
			final String savedPassword = Utils.loadPassword(mContext);
			final String savedMD5Password = Utils.loadMD5Password(mContext);
			
			// 已保存用户时以占位密码代替真实密码
			if (Utils.isNotEmpty(savedUsername)) {
				eUsername.setText(savedUsername);
				username = savedUsername;
				
				ePassword.setText("_XIAOKE_");
				password = "_XIAOKE_";
			} else {
				eUsername.setText("");
				ePassword.setText("");
			}
			
			eUsername.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					username = s.toString();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
			ePassword.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					password = s.toString();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
			
			if (LogUtil.DEBUG_ON) debug("[LoginDialog] byreadID=" + savedUsername);
			
			
			// The watchers are attached by now, so this setText also copies savedUsername into the
			// username field.
			eUsername.setText(savedUsername);
			
			TextView tTitle = (TextView) findViewById(R.id.auth_login_title);
			tTitle.setText("登　　录");
			TextView tUsername = (TextView) findViewById(R.id.auth_login_username_text);
			tUsername.setText("百阅号：");
			TextView tPassword = (TextView) findViewById(R.id.auth_login_password_text);
			tPassword.setText("密　码：");
			
			// Builds the SignupDialog lazily and reuses it, like the login dialog.
			TextView tRegister = (TextView) findViewById(R.id.auth_login_reg);
			tRegister.setText(Html.fromHtml("<u>注册新帐号</u>"));
			tRegister.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if (mRegisterDialog == null)
						mRegisterDialog = new SignupDialog(mContext);
					mRegisterDialog.show();
				}
			});
			
			Button okButton = (Button) findViewById(R.id.auth_login_ok);
			okButton.setText("登　　录");
			okButton.setOnClickListener(new View.OnClickListener(){
				// Kept on the listener so the cancel callback can stop the request. It stays null
				// until the worker builds it, hence the null check below.
				private HTTPRequest request;
				@Override
				public void onClick(View v) {
					Utils.hideKeyboard(mContext, ePassword);
					
					// Both fields must be non-empty; otherwise a toast is shown and no thread
					// starts.
					if (Utils.isNotEmpty(LoginDialog.this.username)
							&& Utils.isNotEmpty(LoginDialog.this.password)) {
						final LoadingDialog pd = new LoadingDialog(mContext);
						pd.setMsg("登录中...");
						pd.setCancelable(true);
						pd.show();
						pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (LogUtil.DEBUG_ON) debug("登录进度框，用户取消");
								doNext = false;
								if (request != null)
									request.stop();
							}
						});
						
						Thread loginThread = new Thread() {
							public void run() {
								try {
									sleep(200);
									if (LogUtil.DEBUG_ON) debug("登录线程运行中......");
									
									// Drops any existing session through NetworkManager before
									// sending new credentials.
									NetworkManager.getInstance(mContext).logout();
									
									String md5Password;
									// If the field still holds the placeholder, the stored hash is
									// sent unchanged. Any other text is hashed first, so the
									// server always receives an MD5 value.
									if (LoginDialog.this.password.equals("_XIAOKE_"))
										md5Password = savedMD5Password;
									else
										md5Password = Utils.md5(LoginDialog.this.password);
									
									request = getTGTRequest(LoginDialog.this.username, md5Password);
									Message msg = new Message();
									msg.what =  MSG_LOGIN;
									
									HTTPResponse res = request.fetch();
									if (LogUtil.DEBUG_ON)
										debug("HTTPResponse StatusCode: " + res.statusCode
											+ " Message: " + res.errorMessage
											+ "Content: " + res.content);
									
									switch(res.statusCode) {
									// On 201 the body must hold tgt, byid, spurl and nickName. A
									// missing key throws JSONException, which is handled below
									// before anything is saved. The byid returned here, not the
									// typed text, becomes the saved username.
									case 201: {
										JSONObject o = new JSONObject(res.content);
										String tgt = o.getString("tgt");
										String byid = o.getString("byid");
										String spurl = o.getString("spurl");
										String nickname = o.getString("nickName");
										if (LogUtil.DEBUG_ON) 
											debug("[parseLogin] byid=" + byid);
										
										Utils.saveUsername(mContext, byid);
										Utils.saveMD5Password(mContext, md5Password);
										Utils.saveTGT(mContext, tgt);
										visitStatisticsLink(spurl);
										
										// Credentials are saved even when the user canceled. Only
										// the UI message is skipped.
										if (doNext) {
											msg.getData().putInt("type", 0);
											msg.getData().putString("username", byid);
											msg.getData().putString("nickname", nickname);
											if (LogUtil.DEBUG_ON) 
												debug("[parseLogin message] " + msg.getData().toString());
											//Send Login Msg
											innerHandler.sendMessage(msg);
										}
										// The returns skip the generic network error below, and
										// the finally block still closes the progress dialog.
										return;
									}
									// A 400 reply carries the server's errorMessage, shown in an
									// info dialog as type 1.
									case 400: {
										if (doNext) {
											msg.getData().putInt("type", 1);
											msg.getData().putString("info", res.errorMessage);
											if (LogUtil.DEBUG_ON)
												debug("[parseLogin] " + msg.getData().toString());
											innerHandler.sendMessage(msg);
										}
										return;
									}
									default: {
										//Send Error Msg
										break;
									}
									}
									// Reached only for statuses other than 201 and 400; shown as a
									// toast through type -1.
									if (doNext)
										sendInnerError(MSG_LOGIN, "网络连接异常，登录失败");
									
								} catch (JSONException e) {
									e.printStackTrace();
									if (doNext)
										sendInnerError(MSG_LOGIN, "网络连接异常，登录失败");
								} catch (InterruptedException e) {
									e.printStackTrace();
								} finally {
									doNext = true;
									pd.dismiss();
								}
							}
						};
						loginThread.start();
					} else {
						showToast("百阅号和密码不能为空");
					}
				}
			});

			Button cancelButton = (Button) findViewById(R.id.auth_login_cancel);
			cancelButton.setText("取　 消");
			cancelButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					LoginDialog.this.dismiss();
					sendLoginMessage(MSG_LOGIN_SERVICE_CANCELED);
				}
			});
		}
	}
	
	/**
	 * Asks for the image code that the signup server demands, then repeats the signup request with
	 * that code. Each retry that needs a new code opens a fresh CodeDialog rather than reusing
	 * this one.
	 */
	class CodeDialog extends Dialog {
		private String validCode = "";
		private String nickname;
		private String password;
		private String codeImageUrl;
		private String sessionID;
		private boolean doNext = true;

		/**
		 * pName must already be URL-encoded, because it goes into the query string unchanged.
		 * SignupDialog passes its encoded nick. pPassword is the plain password, hashed on submit.
		 */
		public CodeDialog(Context context, String pName, String pPassword,
				String pCodeImageUrl, String pSessionID) {
			super(context, R.style.noback_dialog);
			nickname = pName;
			password = pPassword;
			sessionID = pSessionID;
			codeImageUrl = pCodeImageUrl;
			if (LogUtil.DEBUG_ON)
				debug("[ValidCodeDialog] nickname=" + nickname);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.auth_valid_code);
			
			TextView tTitle = (TextView)findViewById(R.id.auth_code_title);
			tTitle.setText(" 验证码");

			final ImageView iValidCode = (ImageView) findViewById(R.id.auth_code_image);
			// If the image can't be loaded, the error is swallowed and the view stays empty; the
			// change button can try again.
			try {
				iValidCode.setImageBitmap(getValidCodeImage(codeImageUrl, sessionID));
			} catch (Exception e) {
			}
			final EditText eValidCode = (EditText) findViewById(R.id.auth_code_input);
			eValidCode.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					validCode = s.toString();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
			
			TextView tInfo = (TextView)findViewById(R.id.auth_code_info);
			tInfo.setText("输入图中的字母或数字(不区分大小写)");
			Button changeButton = (Button) findViewById(R.id.auth_code_change);
			changeButton.setText("换一张图片");
			changeButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					try {
						iValidCode.setImageBitmap(getValidCodeImage(codeImageUrl, sessionID));
					} catch (Exception e) {
					}
				}
			});

			Button okButton = (Button) findViewById(R.id.auth_code_ok);
			okButton.setText("确定");
			okButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Utils.hideKeyboard(mContext, eValidCode);
					if (Utils.isNotEmpty(validCode)) {
						// This dialog closes before the request starts, so a result that needs a
						// new code opens a new CodeDialog.
						CodeDialog.this.dismiss();
						
						final LoadingDialog pd = new LoadingDialog(mContext);
						pd.setCancelable(true);
						pd.show();
						
						String md5password = Utils.md5(password);
						// Query built as name, MD5 pwd and ret. The typed code is appended without
						// encoding.
						String codeUrl = mContext.getString(R.string.register_url) +
								"?name=" + nickname +
								"&pwd=" + md5password +
								"&ret=" + validCode;
						final HTTPRequest request = new HTTPRequest(mContext, codeUrl, true);
						pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (LogUtil.DEBUG_ON) debug("验证码进度框，用户取消");
								doNext = false;
								request.stop();
							}
						});
						
						final String md5password2 = md5password;
						Thread codeThread = new Thread() {
							public void run() {
								try {
									sleep(200);
									if (LogUtil.DEBUG_ON) debug("验证码线程运行中......");
									Message msg = new Message();
									msg.what = MSG_SIGNUP;
									
									HTTPResponse codeResponse = request.fetch();
									// Only HTTP 200 is parsed as a signup reply. Any other status
									// becomes a type -1 network-error toast.
									switch (codeResponse.statusCode) {
									case 200: {
										final SignupResponse ar = new SignupResponse(codeResponse.content);
										switch(ar.code) {
										case ErrorCode.VALIDCODE: {
											//需要验证码，显示新的验证码Dialog
											innerHandler.post(new Runnable() {
												@Override
												public void run() {
													new CodeDialog(mContext, nickname, password, ar.validCodeImageUrl, ar.sessionID).show();
												}
											});
											break;
										}
										// Signup succeeded, so the account is saved and a ticket
										// is fetched at once with the new id and hash. The later
										// saves replace the username with the byid from the login
										// reply.
										case ErrorCode.SUCCESS: {
											//success, here
											Utils.saveUsername(mContext, ar.byreadID);
											Utils.saveMD5Password(mContext, md5password2);
											Utils.savePassword(mContext, password);
											
											HTTPRequest tgtRequest = getTGTRequest(ar.byreadID, md5password2);
											HTTPResponse tgtResponse = tgtRequest.fetch();
											switch(tgtResponse.statusCode){
											case 201: {
												JSONObject o = new JSONObject(tgtResponse.content);
												String tgt = o.getString("tgt");
												String byid = o.getString("byid");
												String spurl = o.getString("spurl");
												if(LogUtil.DEBUG_ON) debug("[parseRegister] byid=" + byid);
												
												Utils.saveUsername(mContext, byid);
												Utils.savePassword(mContext, password);
												Utils.saveMD5Password(mContext, md5password2);
												Utils.saveTGT(mContext, tgt);
												visitStatisticsLink(spurl);
												
												if (doNext) {
													msg.getData().putInt("type", 0);
													msg.getData().putString("info", ar.message);
													if (LogUtil.DEBUG_ON)
														debug("[parseRegister] " + msg.getData().toString());
													//Send Register Msg
													innerHandler.sendMessage(msg);
												}
												break;
											}
											// Signup worked but the ticket request did not; the
											// account details are already saved, and the error
											// goes to an info dialog.
											default: {
												//Send Error Msg
												if (doNext) {
													msg.getData().putInt("type", 1);
													msg.getData().putString("info", tgtResponse.errorMessage);
													if (LogUtil.DEBUG_ON)
														debug("[parseRegister] " + msg.getData().toString());
													innerHandler.sendMessage(msg);
												}
												break;
											}
											}
											
											break;
										}
										// Any other server status, including the -9999 left by an
										// unparsable reply, shows ar.message in an info dialog.
										default: {//Error result
											if (doNext) {
												msg.getData().putInt("type", 1);
												msg.getData().putString("info", ar.message);
												if (LogUtil.DEBUG_ON)
													debug("[RegisterMessage] " + msg.getData().toString());
												innerHandler.sendMessage(msg);
											}
											break;
										}
										}
										break;
									}
									default: {
										if (doNext)
											sendInnerError(MSG_SIGNUP, "网络连接异常，注册失败");
										break;
									}
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
									if (doNext)
										sendInnerError(MSG_SIGNUP, "网络连接异常，注册失败");
								} finally {
									doNext = true;
									pd.dismiss();
								}
							}
						};
						codeThread.start();
					} else {
						showToast("验证码不能为空");
					}
				}
			});
		}
	}
	
	@SuppressWarnings("unused")
	class SignupDialog extends Dialog {
		private boolean doNext = true;
		private String nickname = "";
		private String password = "";
		private String password2 = "";
		
		public SignupDialog(Context context) {
			super(context, R.style.noback_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.auth_register);
			
			if (LogUtil.DEBUG_ON) debug("[SignupDialog] nickname=" + nickname);
				
			final EditText eNickname = (EditText)findViewById(R.id.auth_reg_nickname);
			final EditText ePassword1 = (EditText)findViewById(R.id.auth_reg_password1);
			final EditText ePassword2 = (EditText)findViewById(R.id.auth_reg_password2);
			eNickname.setOnTouchListener(new BasePanel.HideHintListener());
			ePassword1.setOnTouchListener(new BasePanel.HideHintListener());
			ePassword2.setOnTouchListener(new BasePanel.HideHintListener());
			
			eNickname.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					nickname = s.toString();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
			ePassword1.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					password = s.toString();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
			ePassword2.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					password2 = s.toString();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
			
			TextView tTitle = (TextView) findViewById(R.id.auth_reg_title);
			tTitle.setText("注　　册");
			TextView tNickname = (TextView) findViewById(R.id.auth_reg_nickname_text);
			tNickname.setText("填写昵称");
			TextView tPassword1 = (TextView) findViewById(R.id.auth_reg_password1_text);
			tPassword1.setText("密码设定");
			TextView tPassword2 = (TextView) findViewById(R.id.auth_reg_password2_text);
			tPassword2.setText("密码确认");
			
			Button cancelButton = (Button) findViewById(R.id.auth_reg_cancel);
			cancelButton.setText("取　 消");
			cancelButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					SignupDialog.this.dismiss();
				}
			});

			Button okButton = (Button) findViewById(R.id.auth_reg_ok);
			okButton.setText("注　册");
			okButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Checks run in this order, and only the first failure is toasted. For
					// example, nickname "reader" with passwords "abc12" twice passes the first
					// four checks and fails on length, since 5 < 6.
					if (Utils.isEmptyOrNull(nickname)) {
						showToast("昵称不能为空");
					} else if (nickname.length() > 10){
						showToast("昵称为10个以内的数字、字母或汉字组合");
					} else if (Utils.isEmptyOrNull(password)
							|| Utils.isEmptyOrNull(password2)) {
						showToast("密码不能为空");
					} else if (!password.equals(password2)) {
						showToast("两次输入的密码不一致");
					} else if (password.length() < 6 || password2.length() < 6 ||
							password.length() > 15 || password.length() > 15) {
						showToast("密码为6到15位的字母数字组合");
					} else {
						Utils.hideKeyboard(mContext, ePassword2);
						
						final LoadingDialog pd = new LoadingDialog(mContext);
						pd.setMsg("注册中...");
						pd.setCancelable(true);
						pd.show();
						
						// The nickname is URL-encoded once here. The same encoded value is handed
						// to CodeDialog for any retry.
						final String nick = Utils.getUrlKeyStr(nickname);
						final String md5password = Utils.md5(password);
						String url = mContext.getString(R.string.register_url) + "?name=" + nick + "&pwd=" + md5password;
						final HTTPRequest request = new HTTPRequest(mContext, url, true);
						pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (LogUtil.DEBUG_ON) debug("注册进度框，用户取消");
								doNext = false;
								request.stop();
							}
						});
						
						Thread registerThread = new Thread() {
							@Override
							public void run() {
								// Gives this worker thread its own Looper, so code it calls that
								// creates a Handler on the current thread does not throw.
								Looper.prepare();
								
								try {
									sleep(200);
									if (LogUtil.DEBUG_ON) debug("注册线程运行中......");
									
									// As in login, the current session is dropped before the new
									// account is requested.
									NetworkManager.getInstance(mContext).logout();

									Message msg = new Message();
									msg.what = MSG_SIGNUP;
									
									HTTPResponse res = request.fetch();
									
									switch (res.statusCode) {
									case 200: {
										final SignupResponse ar = new SignupResponse(res.content);
										switch(ar.code) {
										// The server wants an image code, so the encoded nick,
										// plain password, image URL and session ID move to a
										// CodeDialog created on innerHandler's thread.
										case ErrorCode.VALIDCODE: {
											//需要验证码，显示验证码Dialog
											innerHandler.post(new Runnable() {
												@Override
												public void run() {
													CodeDialog codeDialog = new CodeDialog(mContext, nick,
															password, ar.validCodeImageUrl, ar.sessionID);
													codeDialog.show();
												}
											});
											break;
										}
										case ErrorCode.SUCCESS: {
											//success, here
											Utils.saveUsername(mContext, ar.byreadID);
											Utils.saveMD5Password(mContext, md5password);
											Utils.savePassword(mContext, password);
											
											HTTPRequest tgtRequest = getTGTRequest(ar.byreadID, md5password);
											HTTPResponse tgtResponse = tgtRequest.fetch();
											switch(tgtResponse.statusCode) {
											case 201: {
												JSONObject o = new JSONObject(tgtResponse.content);
												String tgt = o.getString("tgt");
												String byid = o.getString("byid");
												String spurl = o.getString("spurl");
												if(LogUtil.DEBUG_ON) debug("[parseRegister] byid=" + byid);
												
												Utils.saveUsername(mContext, byid);
												Utils.savePassword(mContext, password);
												Utils.saveMD5Password(mContext, md5password);
												Utils.saveTGT(mContext, tgt);
												visitStatisticsLink(spurl);
												
												if (doNext) {
													msg.getData().putInt("type", 0);
													msg.getData().putString("info", ar.message);
													if (LogUtil.DEBUG_ON)
														debug("[parseRegister] " + msg.getData().toString());
													//Send Register Msg
													innerHandler.sendMessage(msg);
												}
												break;
											}
											default: {
												//Send Error Msg
												if (doNext) {
													msg.getData().putInt("type", 1);
													msg.getData().putString("info", tgtResponse.errorMessage);
													if (LogUtil.DEBUG_ON)
														debug("[parseRegister] " + msg.getData().toString());
													innerHandler.sendMessage(msg);
												}
												break;
											}
											}
											
											break;
										}
										// Server-side rejection. ar.message goes to an info
										// dialog; an unparsable reply leaves code at -9999 and
										// message empty, and lands here too.
										default: {//Error result
											//Send Error Msg
											if (doNext) {
												msg.what = MSG_SIGNUP;
												msg.getData().putInt("type", 1);
												msg.getData().putString("info", ar.message);
												if (LogUtil.DEBUG_ON)
													debug("[SignupMessage] " + msg.getData().toString());
												innerHandler.sendMessage(msg);
											}
										}
										}
										break;
									}
									// Any HTTP status other than 200 becomes a type -1 toast.
									default: {//网络问题，Toast提示用户
										if (doNext)
											sendInnerError(MSG_SIGNUP, "网络连接异常，注册失败");
										break;
									}
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									doNext = true;
									pd.dismiss();
								}
								
							}
						};
						registerThread.start();
					}
				}
			});
		}
	}
	
	/////////////////// Response Classes ///////////////////
	final static class ErrorCode {
		protected final static int ERROR_CODE_MAX = 0; //最大错误码，最大值
		protected final static int OK = 0;
		protected final static int FAILED = -1;
		protected final static int VALIDCODE = -2; //验证码错误
		protected final static int IN_BLACK_LIST = -3;
		protected final static int NAME_TOO_LONG = -4;
		protected final static int PASSWORD_TOO_LONG = -5;
		protected final static int INVALID_CHARACTER = -6;
		protected final static int RESERVED_WORD = -7;
		protected final static int PASSWORD_INCORRECT = -8;
		protected final static int BYREADID_NOTFOUND = -9;
		protected final static int VALIDCODE_INCORRECT = -10;
		protected final static int REQUEST_EXPIRED = -11;
		/**
		 * Same value as REQUEST_EXPIRED, the lowest code listed.
		 */
		protected final static int ERROR_CODE_MIN = -11; //最小错误码，最小值
		protected final static int SUCCESS = 0;
	}
	
	/**
	 * Reads body.status, text, img, id and sid, in that order, from a signup reply. Fields not
	 * reached keep their defaults.
	 */
	private static final class SignupResponse {
		public int code;
		public String message;
		public String validCodeImageUrl;
		public String byreadID;
		public String sessionID;
		
		public SignupResponse(String content) {
			// If the content is not JSON or lacks body, code stays -9999, which matches no
			// ErrorCode branch, so callers take their default error path.
			code = -9999;
			message="";
			validCodeImageUrl = "";
			byreadID = "";
			sessionID = "";
			
			try{
				// Keys are read one by one, and the first missing key stops parsing. A body with
				// status and text but no img keeps code and message, while the image URL, id and
				// session ID stay empty.
				JSONObject o = new JSONObject(content).getJSONObject("body");
				code = o.getInt("status");
				message = o.getString("text");
				validCodeImageUrl = o.getString("img");
				byreadID = o.getString("id");
				sessionID = o.getString("sid");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	///////////////// common methods ///////////////////
	private Bitmap getValidCodeImage(String imageUrl, String sessionID) throws Exception{
		Utils.saveSessionID(mContext, sessionID);
		return NetworkManager.getInstance(mContext).getImage(imageUrl);
	}
	
	/**
	 * Turns a login reply into an innerHandler MSG_SIGNUP message: 201 is type 0 after saving byid
	 * and tgt, 400 is type 1 with the raw body, and anything else is type -1 with errorMessage. A
	 * JSON failure sends nothing.
	 */
	private void parseRegister (SignupResponse ar , HTTPResponse res) {
		try {
			Message msg = new Message();
			msg.what = MSG_SIGNUP;
			
			switch (res.statusCode) {
			case 201: {
				JSONObject o = new JSONObject(res.content);
				String tgt = o.getString("tgt");
				String byid = o.getString("byid");
				String spurl = o.getString("spurl");
				if(LogUtil.DEBUG_ON) debug("[parseRegister] byid=" + byid);
				
				Utils.saveUsername(mContext, byid);
				Utils.saveTGT(mContext, tgt);
				visitStatisticsLink(spurl);
				
				msg.getData().putInt("type", 0);
				msg.getData().putString("info", ar.message);
				if (LogUtil.DEBUG_ON)
					debug("[parseRegister] " + msg.getData().toString());
				//Send Register Msg
				innerHandler.sendMessage(msg);
				break;
			}
			case 400: {
				//Send Error Msg
				msg.getData().putInt("type", 1);
				msg.getData().putString("info", res.content);
				if (LogUtil.DEBUG_ON)
					debug("[parseRegister] " + msg.getData().toString());
				innerHandler.sendMessage(msg);
				break;
			}
			default: {
				//Send Error Msg
				msg.getData().putInt("type", -1);
				msg.getData().putString("info", res.errorMessage);
				if (LogUtil.DEBUG_ON)
					debug("[parseRegister] " + msg.getData().toString());
				innerHandler.sendMessage(msg);
				break;
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves only the username and ticket; the MD5 password came from storage and is not rewritten.
	 * Failures are only logged, so the caller still sends code 1000 afterwards.
	 */
	private void parseAutoLogin (HTTPResponse res) {
		try {
			JSONObject o = new JSONObject(res.content);
			String tgt = o.getString("tgt");
			String byid = o.getString("byid");
			String spurl = o.getString("spurl");
			if(LogUtil.DEBUG_ON) debug("[parseAutoLogin] byid=" + byid);
			
			Utils.saveUsername(mContext, byid);
			Utils.saveTGT(mContext, tgt);
			visitStatisticsLink(spurl);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type -1 makes AuthHandler show info as a short toast, for either flow depending on what.
	 */
	private void sendInnerError (int what, String info) {
		Message msg = new Message();
		msg.what = what;
		msg.getData().putInt("type", -1);
		msg.getData().putString("info", info);
		if (LogUtil.DEBUG_ON)
			debug("[RegisterMessage] " + msg.getData().toString());
		innerHandler.sendMessage(msg);
	}
	
	/**
	 * Runs on the thread that built the manager and turns worker results into UI. Type 0 is
	 * success, type 1 is an info dialog, and type -1 is a toast.
	 */
	private class AuthHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case MSG_LOGIN: {
					handleLoginMessage(msg);
					break;
				}
				case MSG_SIGNUP: {
					handleSignupMessage(msg);
					break;
				}
				default: {
					break;
				}
				}
			}
		}


		/**
		 * A success dialog appears only for type 0; types other than 0, 1 and -1 are ignored.
		 */
		private void handleSignupMessage(Message msg) {
			int resultCode = msg.getData().getInt("type");
			String info = msg.getData().getString("info");
			
			if(resultCode == 0){
				showSuccessDialog("注册成功", info);
			}else if(resultCode == 1){
				showInfoDialog(info);
			}else if(resultCode == -1){
				showToast(info);
			}
		}

		/**
		 * Type 0 reads nickname and username rather than info. For example, nickname "Ann" and id
		 * "123" make a greeting built as the prefix, then Ann(123), then the welcome suffix.
		 */
		private void handleLoginMessage(Message msg) {
			int resultCode = msg.getData().getInt("type");
			if(resultCode == 0){
				String nickname = msg.getData().getString("nickname");
				String username = msg.getData().getString("username");
				
				StringBuilder sb = new StringBuilder();
				sb.append("亲爱的").append(nickname).append("(").append(username).append(")");
				sb.append("，欢迎回到百阅！");
				showSuccessDialog("登录成功", sb.toString());
			}else if(resultCode == 1){
				String info = msg.getData().getString("info");
				showInfoDialog(info);
			}else if(resultCode == -1){
				String info = msg.getData().getString("info");
				showToast(info);
			}
		}
	}
}
