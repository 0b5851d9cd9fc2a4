/*
 * Static GET helper. doGet appends URL-encoded query values, sets redirect handling and an
 * optional cookie, and reads the body as UTF-8 into an HttpRes. Every IOException is logged and
 * mapped to code 0, so callers check the code rather than catching.
 */
package cn.bellaro.cysh.utils;

import android.util.Log;

import cn.bellaro.cysh.bean.HttpRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpURLConnection 请求工具
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /**
     * This overload always follows redirects.
     */
    public static HttpRes doGet(String url, Map<String, Object> params, String cookie) {
        return doGet(url, params, cookie, true);
    }

    /**
     * GET 请求,参数值做URL编码;连接失败时code为0
     */
    public static HttpRes doGet(String url, Map<String, Object> params, String cookie, boolean redirect) {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            if (params != null) {
                char sep = url.indexOf('?') < 0 ? '?' : '&';
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    sb.append(sep).append(e.getKey()).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    sep = '&';
                }
            }
            conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            conn.setInstanceFollowRedirects(redirect);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // Reading the status sends the request. Connection failures surface here as
            // IOException.
            int code = conn.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream. That stream can be
            // null, which leaves the content null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new HttpRes(code, in == null ? null : read(in));
        } catch (IOException e) {
            Log.e(TAG, String.format("[doGet]%s: %s", url, e));
            // The failure is logged with the URL and returned as code 0 rather than thrown.
            return new HttpRes(0, null);
        } finally {
            if (conn != null) {
                // The connection is disconnected in finally, on success and on failure alike.
                conn.disconnect();
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, closes it, and decodes the
     * whole buffer as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
