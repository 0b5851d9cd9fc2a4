package cn.bellaro.cysh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import cn.bellaro.cysh.activity.MainActivity;

import com.google.gson.Gson;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share: the started app, its JS APIs as the page sees them, and waiting. */
final class TestSupport {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static WebView webView(MainActivity main) {
        return (WebView) main.findViewById(R.id.wv_webview);
    }

    @SuppressWarnings("unchecked")
    static <T> T api(MainActivity main, String name) {
        return (T) shadowOf(webView(main)).getJavascriptInterface(name);
    }

    /** Runs the main looper until the condition holds, while the app's pool works. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the page's cb.<callback>(…) and gives its one string argument. */
    static String callback(MainActivity main, String callback) throws InterruptedException {
        String prefix = "javascript:cb." + callback + "(";
        await(() -> String.valueOf(shadowOf(webView(main)).getLastLoadedUrl()).startsWith(prefix));
        String url = shadowOf(webView(main)).getLastLoadedUrl();
        return new Gson().fromJson(url.substring(prefix.length(), url.length() - 1), String.class);
    }
}
