/*
 * Covers MainActivity. It checks that the launcher resolves to it and that it loads URL with
 * JavaScript on and four named interfaces. It checks that the back key toasts on the home page and
 * goes back in history elsewhere. Through the page's interfaces it checks that login info is
 * stored, the lottery activity starts with its views, and the app wall toasts its position id.
 */
package cn.bellaro.cysh;

import static cn.bellaro.cysh.TestSupport.api;
import static cn.bellaro.cysh.TestSupport.await;
import static cn.bellaro.cysh.TestSupport.start;
import static cn.bellaro.cysh.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.bellaro.cysh.activity.ActActivity;
import cn.bellaro.cysh.activity.AppwallActivity;
import cn.bellaro.cysh.activity.MainActivity;
import cn.bellaro.cysh.jsapi.JsActApi;
import cn.bellaro.cysh.jsapi.JsAdApi;
import cn.bellaro.cysh.jsapi.JsLoginApi;
import cn.bellaro.cysh.jsapi.JsMusicApi;
import cn.bellaro.cysh.utils.AppContext;
import cn.bellaro.cysh.utils.Constants;
import cn.bellaro.cysh.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start, the back key and the home page's JS APIs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensSiteWithFourJsApis() {
        AppContext app = ApplicationProvider.getApplicationContext();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        MainActivity main = start();
        WebView web = webView(main);
        // The four interfaces are fetched by the names the page uses and checked by their classes.
        assertEquals(MainActivity.URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(api(main, "loginApi") instanceof JsLoginApi);
        assertTrue(api(main, "actApi") instanceof JsActApi);
        assertTrue(api(main, "adApi") instanceof JsAdApi);
        assertTrue(api(main, "musicApi") instanceof JsMusicApi);
    }

    @Test
    public void backKeyToastsOnHomePageAndGoesBackElsewhereOtherKeysPass() throws Exception {
        MainActivity main = start();
        WebView web = webView(main);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press on the home page shows the toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // Calling the client's onPageFinished by hand moves pageTag to 1, as a real load of an
        // inner page would.
        shadowOf(web).getWebViewClient().onPageFinished(web, MainActivity.URL + "/person.html");
        // A key other than back returns false.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The loaded URL is unchanged, which shows that the volume key did not navigate.
        assertEquals(MainActivity.URL, shadowOf(web).getLastLoadedUrl());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Off the home page, the back key steps back in the page's own history through JavaScript.
        assertEquals("javascript:history.go(-1);", shadowOf(web).getLastLoadedUrl());

        // The old toast is cleared so that the last assertion can only pass on a new one.
        ShadowToast.reset();
        Thread.sleep(2100); // past the 2 s in which a second press exits
        // Reporting the home URL again resets pageTag to 0.
        shadowOf(web).getWebViewClient().onPageFinished(web, MainActivity.URL);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveUserInfoKeepsAccountAndPassword() {
        JsLoginApi login = api(start(), "loginApi");
        // The JSON keys match UserInfo's fields. The values are kept under "account" and
        // "password".
        login.saveUserInfo("{\"mobile\":\"13800000001\",\"password\":\"secret\"}");
        assertEquals("13800000001", SharedPreferencesUtil.getInstance().getPreString("account"));
        assertEquals("secret", SharedPreferencesUtil.getInstance().getPreString("password"));
    }

    @Test
    public void actApiStartsTheLottery() {
        MainActivity main = start();
        ((JsActApi) api(main, "actApi")).startActivity();
        // The intent was only recorded, so ActActivity is built from it to inspect its layout.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActActivity.class.getName(), next.getComponent().getClassName());
        ActActivity act = Robolectric.buildActivity(ActActivity.class, next).setup().get();
        assertTrue(act.findViewById(R.id.iv_act_circle).getParent() instanceof FrameLayout);
        assertTrue(act.findViewById(R.id.iv_act_giant) instanceof ImageView);
        assertTrue(act.findViewById(R.id.iv_act_point) instanceof ImageView);
        assertEquals("中奖名单", ((TextView) act.findViewById(R.id.act_winners_tv)).getText().toString());
    }

    @Test
    public void appWallShowsFromJsAndFromItsActivity() throws Exception {
        ((JsAdApi) api(start(), "adApi")).appwall();
        // The toast appears asynchronously, so the test waits for one that contains the configured
        // app-wall position id.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(Constants.GDT_POS_APPWALL));
        Robolectric.buildActivity(AppwallActivity.class).setup();
        // AppwallActivity shows its own position id literal in its toast.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("YOUR_APPWALL_POS_ID"));
    }
}
