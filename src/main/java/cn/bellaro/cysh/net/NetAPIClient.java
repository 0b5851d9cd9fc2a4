/*
 * Sends HTTP GET and POST requests with Apache HttpClient and returns the response body as a UTF-8
 * string. Each request gets up to three attempts; a failure or a status other than 200 on the last
 * one is thrown as AppException.http. Two static caches are shared by all calls: the user agent,
 * built once, and the cookie string, loaded from the AppContext "cookie" property and replaced
 * from the client's cookie store after each successful request. Every attempt builds its own
 * client and request and shuts the client down afterwards.
 */
package cn.bellaro.cysh.net;

import android.os.Build;
import android.util.Log;

import cn.bellaro.cysh.utils.AppContext;
import cn.bellaro.cysh.utils.AppException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class NetAPIClient {
	
	public static final String UTF_8 = "UTF-8";
    public static final String DEFAULT_QUERY_PAGE_SIZE = "8";
	private static final String TAG = "NetAPIClient";
	
	/**
	 * Both timeouts are in milliseconds, so connecting and waiting for data may each take up to 40
	 * seconds.
	 */
	private final static int TIMEOUT_CONNECTION = 40000;
	private final static int TIMEOUT_SOCKET = 40000;
	/**
	 * Counts total attempts, not extra retries: a request that keeps failing is tried three times
	 * with two one-second pauses.
	 */
	private final static int RETRY_TIME = 3;
	
	/**
	 * Built once from the first URL seen and reused for every later request, whatever its host.
	 */
	private static String appUserAgent;
	private static String appCookie;
	
	/**
	 * When nothing is cached, loads the value stored under the "cookie" property, so the first
	 * request can send a cookie saved from earlier responses.
	 */
	public static String getCookie() {
		if(appCookie == null || appCookie == ""){
			appCookie = AppContext.getInstance().getProperty("cookie");
        }
		return appCookie;
	}
	
	/**
	 * Every call builds a new client with these settings; url matters only for the user agent,
	 * which is computed on the first call.
	 */
	public static DefaultHttpClient getHttpClient(final String url)
			throws MalformedURLException {
		HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SOCKET);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpClientParams.setRedirecting(httpParams,true);
        // 设置 USER_AGENT
        HttpProtocolParams.setUserAgent(httpParams, getUserAgent(url));
        // 设置字符集
        HttpProtocolParams.setContentCharset(httpParams, UTF_8);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		// 设置编码
		httpClient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET,
	            UTF_8);
		// 维持用户状态
		httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
				CookiePolicy.BROWSER_COMPATIBILITY);
		return httpClient;
	}
	
	/**
	 * With versionName 1.2 and versionCode 3 the result looks like
	 * <host>/1.2_3/Android/<release>/<model>/<appId>; a malformed url throws MalformedURLException
	 * before anything is cached.
	 */
	public static String getUserAgent(String url) throws MalformedURLException {
		AppContext appContext = AppContext.getInstance();
		if(appUserAgent == null || appUserAgent == ""){
			// 取得 host
			StringBuilder ua = new StringBuilder(new URL(url).getHost());
			ua.append("/"+appContext.getPackageInfo().versionName + "_" + appContext.getPackageInfo().versionCode);
			ua.append("/Android");
			ua.append("/" + Build.VERSION.RELEASE);
			ua.append("/" + Build.MODEL);
			ua.append("/" + appContext.getAppId());
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}
	
	/**
	 * 获取 HttpGet 对象
	 */
	public static HttpGet getHttpGet(String url, String cookie, String userAgent) throws MalformedURLException {
		// The cookie string is sent verbatim, including the domain= and path= entries that
		// http_get and http_post store with each cookie.
		HttpGet httpGet = new HttpGet(url);
		URL host = new URL(url);
		httpGet.addHeader("Host", host.getHost());
		httpGet.addHeader("charset", UTF_8);
		httpGet.addHeader("Connection", "Keep-Alive");
		httpGet.addHeader("Cookie", cookie);
		httpGet.addHeader("User-Agent", userAgent);
		// 维持用户状态
		httpGet.getParams().setParameter(ClientPNames.COOKIE_POLICY,
				CookiePolicy.BROWSER_COMPATIBILITY);
		return httpGet;
	}

	/**
	 * 获取 HttpPost 对象
	 */
	public static HttpPost getHttpPost(String url, String cookie, String userAgent) throws MalformedURLException {
		HttpPost httpPost = new HttpPost(url);
        URL host = new URL(url);
        httpPost.addHeader("Host", host.getHost());
        httpPost.addHeader("charset", UTF_8);
        httpPost.addHeader("Connection", "Keep-Alive");
        httpPost.addHeader("Cookie", cookie);
        httpPost.addHeader("User-Agent", userAgent);
        //维持用户状态
        httpPost.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
		return httpPost;
	}
	
	/**
	 * 合并 URL
	 */
	public static String _MakeURL(String p_url, Map<String, Object> params) {
		// Example: "/list" with {page=2} gets "?" and then "&page=2", and the "?&" replacement
		// yields "/list?page=2"; a URL that already has "?" keeps it and gains "&page=2". With no
		// params the result ends in a bare "?", and pair order follows the map's iteration order.
		StringBuilder url = new StringBuilder(p_url);
		if (url.indexOf("?") < 0)
			url.append('?');
		for (String name : params.keySet()) {
			url.append('&');
			url.append(name);
			url.append('=');
			url.append(String.valueOf(params.get(name)));
			// 不做URLEncoder处理
		}
		return url.toString().replace("?&", "?");
	}

	/**
	 * GET 方式请求
	 */
	public static String http_get(String url, Map<String, Object> params) throws AppException {
		AppContext appContext = AppContext.getInstance();
		// Read once before the loop, so every attempt of this call sends the same cookie.
		String cookie = getCookie();
		DefaultHttpClient httpClient = null;
		HttpGet httpGet = null;
		String responseBody = null;
		int time = 0;
		// Values are appended raw, so callers must pass values that are already URL-safe.
		url = _MakeURL(url, params);
		Log.d("HTTP_GET", url);
		do {
			try {
				String userAgent = getUserAgent(url);
				httpClient = getHttpClient(url);
				httpGet = getHttpGet(url, cookie, userAgent);
				HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 throws inside the try, so it counts as a failed
				// attempt and is retried.
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				List<Cookie> cookies = httpClient.getCookieStore().getCookies();
				StringBuffer tmpcookies = new StringBuffer();
				// Each cookie is written as name=value;domain=d;path=p; and the result is both
				// persisted and cached; when the store is empty the old cookie is kept.
				if(cookies!=null && cookies.size()>0) {
					for (Cookie ck : cookies) {
						tmpcookies.append(ck.getName()).append("=").append(ck.getValue()).append(";");
						tmpcookies.append("domain=").append(ck.getDomain()).append(";");
						tmpcookies.append("path=").append(ck.getPath()).append(";");
					}
					if (!"".equalsIgnoreCase(tmpcookies.toString())) {
						appContext.setProperty("cookie", tmpcookies.toString());
						appCookie = tmpcookies.toString();
					}
				}
				responseBody = EntityUtils.toString(response.getEntity(), UTF_8);
				Log.d("RES", responseBody);
				break;
			} catch (Exception e) {
				time++;
				// The first two failures sleep one second and retry; the third is rethrown wrapped
				// by AppException.http. An interrupted sleep is logged and the retry still
				// happens.
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						Log.e(TAG, e1.toString());
					}
					continue;
				}
				e.printStackTrace();
				throw AppException.http(e);
				// 最后一次的重试仍然出现异常，抛出应用程序级异常
			} finally {
				// Runs after every attempt, including the successful one left by break, so each
				// client is shut down before the next attempt builds its own.
				httpGet.abort();
				httpClient.getConnectionManager().shutdown();
			}
		} while (time < RETRY_TIME);
		// Reached only through break after a successful attempt, since the last failing attempt
		// throws.
		return responseBody;
	}
	
	/**
	 * POST 请求
	 */
	public static String http_post(String url, Map<String, Object> params, Map<String, File> files) throws AppException {
		if(params!=null) {
			// _MakeURL here only formats the parameters for the log, e.g. "url params:?a=1&b=2".
			Log.d(TAG, _MakeURL("url params:", params));
		}
		AppContext appContext = AppContext.getInstance();
		String cookie = getCookie();
		DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        // The multipart body is built once and reused by every attempt.
        MultipartEntity parts = new MultipartEntity();
		if(params != null) {
			for (String name : params.keySet()) {
				try {
					// Values become text parts in the platform default charset, not the UTF-8 set
					// on the client.
					parts.addPart(name, new StringBody(String.valueOf(params
							.get(name)),Charset.defaultCharset()));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// Each file becomes a binary part named by its map key; one that cannot be added is
		// skipped after printing the error.
		if(files != null){
			for(String fileName : files.keySet()){
				try {
					FileBody file = new FileBody(files.get(fileName));
					parts.addPart(fileName, file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		String responseBody = null;
		int time = 0;
        do{
        	try{
        		String userAgent = getUserAgent(url);
        		httpClient = getHttpClient(url);
        		httpPost = getHttpPost(url, cookie, userAgent) ;
        		httpPost.setEntity(parts);
        		HttpResponse response = httpClient.execute(httpPost);
        		int statusCode = response.getStatusLine().getStatusCode();
        		if(statusCode != HttpStatus.SC_OK){
        			throw AppException.http(statusCode);
        		}else if(statusCode == HttpStatus.SC_OK){
        			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
        			StringBuffer tmpcookies = new StringBuffer();
        			if(cookies!=null && cookies.size()>0) {
        				for (Cookie ck : cookies) {
        					tmpcookies.append(ck.getName()).append("=").append(ck.getValue()).append(";");
        					tmpcookies.append("domain=").append(ck.getDomain()).append(";");
        					tmpcookies.append("path=").append(ck.getPath()).append(";");
        				}
        				if (appContext != null && !"".equalsIgnoreCase(tmpcookies.toString())) {
						appContext.setProperty("cookie", tmpcookies.toString());
        					appCookie = tmpcookies.toString();
						}
        			}
				}
        		responseBody = EntityUtils.toString(response.getEntity(), UTF_8);
        		break;
        	}catch (Exception e) {
        		// Same retry policy as http_get, except an interrupted sleep is ignored without
        		// logging.
        		time++;
				if(time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				e.printStackTrace();
				throw AppException.http(e);
			}finally{
				// 释放连接
				httpPost.abort();
				httpClient.getConnectionManager().shutdown();
			}
        }while(time < RETRY_TIME);
        return responseBody;
	}

}
