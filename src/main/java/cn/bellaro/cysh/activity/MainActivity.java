/*
 * Hosts the site in a WebView. onCreateView turns on JavaScript, records whether the finished page
 * is the home URL, and builds a handler that runs message strings as JavaScript. It then registers
 * four Java objects that the page calls by name and loads URL. MusicService receives that handler,
 * which is how its answers get back into the page.
 */
package cn.bellaro.cysh.activity;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bellaro.cysh.R;
import cn.bellaro.cysh.jsapi.JsActApi;
import cn.bellaro.cysh.jsapi.JsAdApi;
import cn.bellaro.cysh.jsapi.JsLoginApi;
import cn.bellaro.cysh.jsapi.JsMusicApi;
import cn.bellaro.cysh.net.MusicService;
import cn.bellaro.cysh.utils.Constants;
import cn.bellaro.cysh.utils.DefaultHandler;

import com.qq.e.appwall.GdtAppwall;

/**
 * 主界面: 显示网站,页面通过JS接口调用Java
 */
public class MainActivity extends BaseActivity {

    public static final String URL = "http://app.example/cysh";

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        wv_webview = findViewById(R.id.wv_webview);
        wv_webview.getSettings().setJavaScriptEnabled(true);
        wv_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This is an exact string match: URL gives 0, and any other address, such as URL +
                // "/person.html", gives 1. The tests show that the back key toasts on 0 and steps
                // back in history on 1.
                pageTag = URL.equals(url) ? 0 : 1;
            }
        });

        // The handler must exist before the interfaces are registered, because MusicService takes
        // it when it is created below.
        handler = new DefaultHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // 100 为执行 JS 回调的消息
                if (msg.what == 100) {
                    // For example, obj "cb.clearPlaying()" becomes the load of
                    // "javascript:cb.clearPlaying()".
                    wv_webview.loadUrl("javascript:" + msg.obj);
                }
                super.handleMessage(msg);
            }
        };

        wv_webview.addJavascriptInterface(new JsLoginApi(this), "loginApi");
        wv_webview.addJavascriptInterface(new JsActApi(this), "actApi");
        wv_webview.addJavascriptInterface(new JsAdApi(new GdtAppwall(this, Constants.GDT_APPID, Constants.GDT_POS_APPWALL, false)), "adApi");
        wv_webview.addJavascriptInterface(new JsMusicApi(this, new MusicService(this, handler)), "musicApi");
        wv_webview.loadUrl(URL);
    }
}
