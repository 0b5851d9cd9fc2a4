/*
 * Starts the app for inspection and asserts nothing. It resolves whichever activity the manifest
 * marks as LAUNCHER, drives it through setup under Robolectric, and prints the URL its WebView
 * loaded plus the class behind each of the four JS interface names.
 */
package cn.bellaro.cysh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import cn.bellaro.cysh.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start, not a test: `mvn -B test -Dtest=AppLauncher` starts the manifest's LAUNCHER
 * activity under Robolectric and prints the page it opened and its JS APIs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppContext app = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first match is taken, and get(0) throws if the manifest declares no launcher
        // activity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup runs the lifecycle through create, start and resume, so onCreateView has already
        // loaded the page.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_webview));
        System.out.println("Started " + type.getSimpleName() + " of " + app.getString(R.string.app_name));
        System.out.println("WebView opened " + web.getLastLoadedUrl());
        for (String api : new String[]{"loginApi", "actApi", "adApi", "musicApi"}) {
            Object js = web.getJavascriptInterface(api);
            // A name the activity never registered prints as "missing" instead of failing.
            System.out.println("JS API " + api + ": " + (js == null ? "missing" : js.getClass().getSimpleName()));
        }
    }
}
