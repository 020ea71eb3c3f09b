/*
 * Sends the app's HTTP requests and handles its ticket-based login, picking a direct connection or
 * a fixed proxy from a cached network type. getInstance creates a single instance with the first
 * Context. That instance holds the Context, a NetworkState and apnType, which refreshNetWorkState
 * updates. getConnection and newHttpClient route by apnType, and newHttpGet and newHttpPost add
 * the shared headers and the saved session cookie. getST gets a service ticket, calling getTGT
 * first to log in with stored credentials when no TGT is saved. getUrlForWap appends both tickets
 * to a URL, and logout clears the saved login state.
 */
package com.fenbelix.reader.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenbelix.reader.R;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.URLFormatUtil;
import com.fenbelix.reader.util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求处理类
 *
 */
public final class NetworkManager {

    // ==============Constants============= //
    //----string
    private static final String tag = "NetworkManager";

    //打印调试信息
    private static void debug(String msg) {
        // Every call site wraps this in a LogUtil.DEBUG_ON check, so the message strings are only
        // built when debugging.
        LogUtil.d(tag, msg);
    }

    // ==============Variables============= //
    private static NetworkManager instance;
    /**
     * Source of the network type; refreshNetWorkState queries it again when connectivity changes.
     */
    protected NetworkState mNetworkState;
    /**
     * Context from the first getInstance call, used for the user-agent string resource and for the
     * stored session ID, TGT and credentials.
     */
    protected Context mContext;
    /**
     * Network type read at construction and replaced only by refreshNetWorkState; every routing
     * switch here reads this cached value rather than asking NetworkState on each request.
     */
    private NetworkState.Type apnType;

    // ==============Methods============= //

    /**
     * NetworkManager的构造函数
     *
     * @param context Context
     */
    private NetworkManager(Context context) {
        if (LogUtil.DEBUG_ON) {
            debug("new ByreadNetworkManager(): ID=" + hashCode());
        }
        this.mContext = context;
        this.mNetworkState = new NetworkState(mContext);
        this.apnType = mNetworkState.getApnType();
    }

    /**
     * When the singleton exists, its cached apnType is replaced so later connections and clients
     * use the new route; otherwise a temporary NetworkState is queried and nothing is kept, since
     * the constructor reads the type itself.
     */
    public static NetworkState.Type refreshNetWorkState(Context context) {
        NetworkState.Type apnType;
        if (instance != null) {
            instance.apnType = instance.mNetworkState.getApnType();
            apnType = instance.apnType;
        } else {
            NetworkState mNetworkState = new NetworkState(context);
            apnType = mNetworkState.getApnType();
        }
        return apnType;
    }

    /**
     * 返回单实例网络管理类
     *
     * @param context Context
     * @return NetworkManager的一个实例
     */
    public static NetworkManager getInstance(Context context) {

        // Created lazily; a Context passed on later calls is ignored, so the static instance keeps
        // the first caller's Context.
        if (instance == null) {
            instance = new NetworkManager(context);
        }

        if (LogUtil.DEBUG_ON) {
            debug("==getInstance()== ID:" + instance.hashCode());
        }

        return instance;
    }

    /**
     * Returns a GET connection that is opened but not yet connected; the caller connects, reads
     * and disconnects it.
     */
    public HttpURLConnection getConnection(Context context, String urlstr) throws IOException {
        if (LogUtil.DEBUG_ON) {
            debug("==getConnection()== init url: " + urlstr);
        }
        // The host part is used for the Host and X-Online-Host headers in the proxy branches.
        String domain = Utils.getDomain(urlstr);
        HttpURLConnection httpConn = null;

        // WIFI has no break, so it falls through into the NET branch and both get the same direct
        // connection, with a 20-second connect timeout and the standard headers.
        switch (apnType) {
            case WIFI:
                if (LogUtil.DEBUG_ON) {
                    debug("==getConnection()== WIFI ");
                }
            case NET:
            default:
                if (LogUtil.DEBUG_ON) {
                    debug("==getConnection()== NET ");
                }
                URL url = new URL(urlstr);
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setRequestMethod("GET");
                httpConn.setRequestProperty("Accept", "*/*");
                httpConn.setConnectTimeout(20000);
                httpConn.setRequestProperty("Accept-Language", "zh-CN");
                httpConn.setRequestProperty("Charset", "UTF-8");
                httpConn.setRequestProperty("User-Agent", mContext.getString(R.string.userAgent));
                httpConn.setDoInput(true);
                break;
            case CTWAP:
                if (LogUtil.DEBUG_ON) {
                    debug("==getConnection()== CTWAP<10.0.0.200:80> ");
                }
                // The proxy branches send the request to a fixed host on port 80 with the result
                // of Utils.getUrlNoDomain appended, and name the real domain in the Host and
                // X-Online-Host headers; they set no timeout, Accept or User-Agent.
                String u = "http://10.0.0.200:80/" + Utils.getUrlNoDomain(urlstr);
                url = new URL(u);
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setRequestMethod("GET");
                httpConn.setRequestProperty("X-Online-Host", domain);
                httpConn.setRequestProperty("Host", domain);
                break;
            case CMWAP:
            case WAPS:
                if (LogUtil.DEBUG_ON) {
                    debug("==getConnection()== CTWAP<10.0.0.172:80> ");
                }
                // Same rewrite as the CTWAP branch through the other fixed host; CMWAP and WAPS
                // share it.
                u = "http://10.0.0.172:80/" + Utils.getUrlNoDomain(urlstr);
                url = new URL(u);
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setRequestMethod("GET");
                httpConn.setRequestProperty("X-Online-Host", domain);
                httpConn.setRequestProperty("Host", domain);
                break;
        }
        return httpConn;
    }

    /***
     * 创建HttpClient对象
     *
     * @return DefaultHttpClient
     */
    protected HttpClient newHttpClient() {
        //Create and initialize HTTP Parameters
        HttpParams params = new BasicHttpParams();
        //Set connect timeout
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        // With redirects off, a 301 or 302 comes back to the caller as is; getImage then returns
        // null for it.
        HttpClientParams.setRedirecting(params, false);//禁止自动重定向
        // Only the proxy types set DEFAULT_PROXY; WIFI, NET and any other type connect directly.
        // Each call builds a new client, and every caller here shuts down its connection manager
        // in a finally block.
        switch (apnType) {
            case WIFI:
                if (LogUtil.DEBUG_ON) {
                    debug("==newHttpClient()== WIFI ");
                }
                break;
            case CTWAP:
                if (LogUtil.DEBUG_ON) {
                    debug("==newHttpClient()== CTWAP<10.0.0.200:80> ");
                }
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        new HttpHost("10.0.0.200", 80));
                break;
            case CMWAP:
            case WAPS:
                if (LogUtil.DEBUG_ON) {
                    debug("==newHttpClient()== CTWAP<10.0.0.172:80>== ");
                }
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        new HttpHost("10.0.0.172", 80));
                break;
            case NET:
            default:
                if (LogUtil.DEBUG_ON) {
                    debug("==newHttpClient()== NET ");
                }
                break;
        }
        return new DefaultHttpClient(params);

    }

    /**
     * 初始化 POST 请求。设置log信息，引入cookie。
     *
     * @param url
     */
    protected HttpPost newHttpPost(String url, HttpEntity entity, boolean isComUrlParams) {
        // When isComUrlParams is true the URL is first rewritten by
        // URLFormatUtil.getBmURLWithParams, and the second log line shows the rewritten URL.
        if (LogUtil.DEBUG_ON) {
            debug("==newHttpPost()== init url: " + url);
        }

        if (isComUrlParams) {
            url = URLFormatUtil.getBmURLWithParams(url);
        }
        if (LogUtil.DEBUG_ON) {
            debug("==newHttpPost()== result url: " + url);
        }
        HttpPost post = new HttpPost(url);
        //Set Header
        post.setHeader("Accept", "*/*");
        post.setHeader("Accept-Language", "zh-CN");
        post.setHeader("Charset", "UTF-8");
        post.setHeader("User-Agent", mContext.getString(R.string.userAgent));
        //Set Cookie
        String session = Utils.loadSessionID(mContext);
        // The cookie is added only when a non-empty session ID is stored; for a saved ID abc the
        // header is Cookie: JSESSIONID=abc. After logout saves an empty ID, no cookie is sent.
        if (Utils.isNotEmpty(session)) {
            String cookie = "JSESSIONID=" + session;

            if (LogUtil.DEBUG_ON) {
                debug("==initPost()== Cookie:" + cookie);
            }

            post.setHeader("Cookie", cookie);
        }
        if (LogUtil.DEBUG_ON) {
            debug("==initPost()== result url: " + url);
        }
        post.setEntity(entity);
        return post;
    }

    /**
     * 初始化 GET 请求。设置log信息，引入cookie。
     *
     * @param url
     */
    protected HttpGet newHttpGet(String url, boolean isComUrlParams) {
        // Same URL rewrite, headers and session cookie as newHttpPost, but with no body.
        if (LogUtil.DEBUG_ON) {
            debug("==newHttpGet()== init url: " + url);
        }
        if (isComUrlParams) {
            url = URLFormatUtil.getBmURLWithParams(url);
        }
        if (LogUtil.DEBUG_ON) {
            debug("==newHttpGet()== result url: " + url);
        }
        HttpGet get = new HttpGet(url);
        //Set Header
        get.setHeader("Accept", "*/*");
        get.setHeader("Accept-Language", "zh-CN");
        get.setHeader("Charset", "UTF-8");
        get.setHeader("User-Agent", mContext.getString(R.string.userAgent));

        String session = Utils.loadSessionID(mContext);
        if (Utils.isNotEmpty(session)) {
            String cookie = "JSESSIONID=" + session;

            if (LogUtil.DEBUG_ON) {
                debug("==initGet()== Cookie: " + cookie);
            }

            get.setHeader("Cookie", cookie);
        }
        return get;
    }

    /**
     * 发送Post请求，参数为 params
     *
     * @param url    请求地址，不带url参数
     * @param entity post 请求参数封装
     * @return HTTPResponse实例，包含当前请求的结果信息：Stats Code & Content.
     */
    protected HTTPResponse doPost(String url, HttpEntity entity) {
        // Delegates to HTTPRequest with the common URL parameters flag set to true; sending the
        // request and turning errors into a status are left to HTTPRequest.fetch.
        HTTPRequest httpRequest = new HTTPRequest(mContext, url, entity, true);
        return httpRequest.fetch();
    }

    /**
     * 发送Get请求
     *
     * @param url 请求地址，不带url参数
     * @return HTTPResponse实例，包含当前请求的结果信息：Stats Code & Content.
     */
    protected HTTPResponse doGet(String url) {
        // GET counterpart of doPost, also with the common URL parameters flag set.
        HTTPRequest httpRequest = new HTTPRequest(mContext, url, true);
        return httpRequest.fetch();
    }

    /***
     * 访问URL
     *
     * @param url
     */
    protected void visit(String url) {
        // Sends a bare GET with none of the shared headers, session cookie or parameter rewrite,
        // and ignores the response; a failure is only logged when debugging.
        if (LogUtil.DEBUG_ON) {
            debug("visit url: " + url);
        }
        HttpClient client = newHttpClient();
        HttpGet get = new HttpGet(url);
        try {
            client.execute(get);
        } catch (Exception e) {
            if (LogUtil.DEBUG_ON) {
                debug(e.getMessage());
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /***
     * @param url
     * @return 请求的WAP类URL
     */
    public HTTPResponse getUrlForWap(String url) {
        // Builds a ticketed URL rather than fetching it: the URL is returned as the content of an
        // HTTPResponse, whose status tells how getting the tickets went.
        String request = url;
        StringBuilder sUrl = new StringBuilder();
        if (LogUtil.DEBUG_ON) {
            debug("getUrlForWap() InitUrl:" + request);
        }
        HTTPResponse result;
        try {
            // getST may log in and save a new TGT, so the TGT is loaded only after it returns.
            String ST = getST(request);

            String TGT = Utils.loadTGT(mContext);
            sUrl.append(url);
            if (url.indexOf("?") < 0) {
                sUrl.append("?ticket=");
            } else if (url.endsWith("?")) {
                sUrl.append("ticket=");
            } else {
                sUrl.append("&ticket=");
            }
            // Both tickets are URL-encoded as UTF-8 so characters such as & or = inside them stay
            // within their parameter.
            sUrl.append(URLEncoder.encode(ST, "UTF-8"));
            sUrl.append("&tgt=");
            sUrl.append(URLEncoder.encode(TGT, "UTF-8"));
            if (LogUtil.DEBUG_ON) {
                debug("getUrlForWap() ResultUrl:" + sUrl.toString());
            }

            result = new HTTPResponse(HttpStatus.SC_OK, "OK", sUrl.toString());
        } catch (IOException e) {
            e.printStackTrace();
            result = new HTTPResponse(-1,
                    e.getMessage(), sUrl.toString());
        } catch (HTTPException e) {
            e.printStackTrace();
            result = new HTTPResponse(HttpStatus.SC_BAD_REQUEST,
                    e.getMessage(), sUrl.toString());
        } catch (Exception e) {
            e.printStackTrace();
            result = new HTTPResponse(-2, e.getMessage(), sUrl.toString());
        }
        return result;
    }

    /***
     * @param url
     * @return 请求图片
     */
    protected Bitmap getImage(String url) {
        // The GET carries the common URL parameters and session cookie, and the fresh client is
        // routed by apnType.
        HttpClient client = newHttpClient();
        HttpGet get = newHttpGet(url, true);
        Bitmap result = null;
        if (LogUtil.DEBUG_ON) {
            debug("==getImage()== url: " + url);
        }
        try {
            HttpResponse response = client.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            if (LogUtil.DEBUG_ON) {
                debug("==getImage()== statusCode:" + statusCode);
            }
            // Only 200 yields a bitmap; 404, redirects (not followed, since the client disables
            // them) and every other status leave the result null. The body is read fully into
            // memory before decoding, and BitmapFactory returns null for bytes it cannot decode.
            switch (statusCode) {
                case HttpStatus.SC_OK:
                    byte[] byteArray = EntityUtils.toByteArray(response.getEntity());
                    result = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    break;
                case HttpStatus.SC_NOT_FOUND:
                case HttpStatus.SC_MOVED_TEMPORARILY:
                case HttpStatus.SC_MOVED_PERMANENTLY:
                default:
                    break;
            }

        } catch (Exception e) {
            // A network or read failure also gives null, so the caller cannot tell it apart from a
            // non-200 status.
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /***
     * @param url
     * @return 请求ST
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     * @throws HTTPException
     */
    protected String getST(String url) throws ClientProtocolException, IOException,
            JSONException, HTTPException {
        //if there is no tgt saved, requestTGT
        String TGT = Utils.loadTGT(mContext);
        // With no saved TGT, logs in using the stored username and MD5 password; getTGT saves the
        // new TGT and throws HTTPException if the server refuses.
        if (Utils.isEmptyOrNull(TGT)) {
            String username = Utils.loadUsername(mContext);
            String password = Utils.loadMD5Password(mContext);
            HashMap<String, String> result = getTGT(username, password);
            TGT = result.get("tgt");
        }
        //the TGT exists, requestST
        String CAS = "http://cas.ebook-service.example/v1/tickets/";
        HttpClient client = newHttpClient();
        // Only returned after a 200 sets it, because every other status throws.
        String ST = "";
        try {
            //Set Params
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("service", url));
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            // The ticket request POSTs service=<url> to the tickets endpoint with the TGT as the
            // last path segment; the POST also gets the common URL parameters and session cookie.
            HttpPost post = newHttpPost(CAS + TGT, entity, true);

            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();

            if (LogUtil.DEBUG_ON) {
                for (Header h : response.getAllHeaders()) {
                    debug("requestST [Header]" + h.getName() + ":" + h.getValue() + "");
                }
            }

            // A 200 body is the ticket text itself. A 400 body becomes the HTTPException message,
            // and other statuses throw with a fixed message. The client is shut down in finally
            // either way.
            switch (statusCode) {
                case HttpStatus.SC_OK:
                    ST = EntityUtils.toString(response.getEntity(), "UTF-8");
                    break;
                case HttpStatus.SC_BAD_REQUEST:
                    ST = EntityUtils.toString(response.getEntity(), "UTF-8");
                    throw new HTTPException(statusCode, ST);
                default:
                    throw new HTTPException(statusCode, "connection error");
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
        if (LogUtil.DEBUG_ON) {
            debug("requestST() url: " + url);
        }
        if (LogUtil.DEBUG_ON) {
            debug("requestST() st ST: " + ST);
        }
        return ST;
    }

    /**
     * @return 判断是否登陆
     */
    public boolean isLogin() {
        // Counts as logged in whenever a non-empty TGT is stored locally; the server is not asked
        // whether it is still valid.
        String tgt = Utils.loadTGT(mContext);
        return Utils.isNotEmpty(tgt);
    }

    /**
     * 注销
     */
    public void logout() {
        // The stored values are read before they are cleared, because the server call below needs
        // the old TGT.
        String cache_username = Utils.loadUsername(mContext);
        String cache_password = Utils.loadMD5Password(mContext);
        String cache_tgt = Utils.loadTGT(mContext);
        //清除session
        Utils.saveSessionID(mContext, "");
        //更新本地变量与配置信息
        Utils.saveTGT(mContext, "");
        // Local state is cleared first and unconditionally, so the app counts as logged out even
        // if the server call is skipped or fails.
        Utils.saveBooleanValue(mContext, R.string.isLogin,
                false);

        // The server is contacted only when the username, password and TGT were all stored;
        // otherwise the local clearing above is the whole logout.
        if (Utils.isEmptyOrNull(cache_username)
                || Utils.isEmptyOrNull(cache_password)
                || Utils.isEmptyOrNull(cache_tgt)) {
            if (LogUtil.DEBUG_ON) {
                debug("no need logout.");
            }
            return;
        }

        //删除服务器TGT
        String CAS = "http://cas.ebook-service.example/v1/tickets/";
        HttpClient client = newHttpClient();
        try {
            // Sends a GET to the tickets endpoint with the TGT as the path segment; the outcome
            // only affects debug logging, and exceptions are swallowed.
            HttpGet request = new HttpGet(CAS + cache_tgt);
            HttpResponse httpResp = client.execute(request);
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (LogUtil.DEBUG_ON) {
                    debug("TGT is delete Success.");
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_ON) {
                debug(e.getMessage());
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /***
     * 获取TGT
     *
     * @param username
     * @param password
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     * @throws HTTPException
     */
    protected HashMap<String, String> getTGT(String username, String password)
            throws ClientProtocolException, IOException,
            JSONException, HTTPException {
        // Stays empty unless the server answers 201 with a JSON body that contains tgt.
        HashMap<String, String> result = new HashMap<String, String>();

        String CAS = "http://cas.ebook-service.example/v1/tickets";
        HttpClient client = newHttpClient();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (LogUtil.DEBUG_ON) {
                debug("requestTGT() username:" + username);
            }

            // Credentials go as a UTF-8 form body to the tickets endpoint, whose URL also gets the
            // common parameters; getST passes the stored MD5 password here.
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", password));
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            HttpPost post = newHttpPost(CAS, entity, true);
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (LogUtil.DEBUG_ON) {
                for (Header h : response.getAllHeaders()) {
                    debug("requestTGT [Header]" + h.getName() + ":" + h.getValue() + "");
                }
            }

            // 201 Created counts as success here, unlike the 200 that getST expects. When tgt is
            // present it is saved before byid, nickName and spurl are read. If any of those is
            // missing, getString throws JSONException after the TGT has been stored.
            switch (statusCode) {
                case HttpStatus.SC_CREATED:
                    String resultJSON = EntityUtils.toString(
                            response.getEntity(), "UTF-8");
                    if (LogUtil.DEBUG_ON) {
                        debug("requestTGT() Response: " + resultJSON);
                    }

                    JSONObject json = new JSONObject(resultJSON);
                    if (json.has("tgt")) {
                        String tgt = json.getString("tgt");
                        Utils.saveTGT(mContext, tgt);

                        result.put("tgt", tgt);
                        result.put("byid", json.getString("byid"));
                        result.put("nickName", json.getString("nickName"));
                        result.put("spurl", json.getString("spurl"));
                    }
                    break;
                // Any other status, 400 included, throws HTTPException carrying the response body.
                case HttpStatus.SC_BAD_REQUEST:
                default:
                    resultJSON = EntityUtils.toString(response.getEntity(), "UTF-8");
                    throw new HTTPException(statusCode, resultJSON);
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
        if (LogUtil.DEBUG_ON) {
            debug("==requestTGT()== result TGT: " + result.get("tgt"));
        }
        return result;
    }

    /**
     * 保存服务器返回的 session
     *
     * @param response
     */
    protected void saveSession(HttpResponse response) {
        // Only the first Set-Cookie header is read. The session ID is the text between its first =
        // and the next ;.
        if (response.containsHeader("Set-Cookie")) {
            String cookie = response.getFirstHeader(
                    "Set-Cookie").getValue();

            if (Utils.isNotEmpty(cookie)) {
                // Example: JSESSIONID=abc123; Path=/ splits on = into JSESSIONID, abc123; Path and
                // /, then element 1 splits on ; to give abc123. A value with no = makes index 1
                // throw ArrayIndexOutOfBoundsException.
                String session = cookie.split("=")[1].split(";")[0];

                if (LogUtil.DEBUG_ON) {
                    debug("****==saveSessionID()== SessionID:"
                            + session);
                }

                // newHttpGet and newHttpPost later send this stored ID as the JSESSIONID cookie.
                Utils.saveSessionID(mContext, session);
            }
        } else {
            if (LogUtil.DEBUG_ON) {
                debug("****==saveSessionID()== Not Set Cookie");
            }
        }
    }
}
