/*
 * Covers the draw in ActActivity branch by branch, plus the winners screen. Each test starts with
 * cleared preferences and cookies and a fresh ActActivity. A BackendServer runs only after serve
 * is called, so tests without it see network failure. login sets the session cookie and account
 * the way the page would. draw clicks the wheel and returns the final toast.
 */
package cn.bellaro.cysh;

import static cn.bellaro.cysh.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.ListView;

import backend.BackendServer;

import cn.bellaro.cysh.activity.ActActivity;
import cn.bellaro.cysh.activity.MainActivity;
import cn.bellaro.cysh.activity.WinnerActivity;
import cn.bellaro.cysh.utils.SharedPreferencesUtil;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The draw in ActActivity, each branch of it, and the winners list. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    private static final String NONE = "对不起,您没有中奖";
    private static final String ACCOUNT = "13800000001";
    private BackendServer server;
    private ActActivity act;

    @Before
    public void setUp() {
        // Clearing preferences and cookies stops one test's account or session from leaking into
        // the next.
        SharedPreferencesUtil.getInstance().clear();
        CookieManager.getInstance().removeAllCookies(null);
        act = Robolectric.buildActivity(ActActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * drawsPerMonth sets how many draws the backend allows, so 0 exercises the "none left" branch.
     * Both servers also publish the same two winners.
     */
    private void serve(int drawsPerMonth) throws Exception {
        List<Map<String, String>> winners = Arrays.asList(winner("13800000002", "30元话费"), winner("13800000003", "500元北京游"));
        server = new BackendServer(drawsPerMonth, winners, Collections.emptyMap()).start();
    }

    private static Map<String, String> winner(String mobile, String award) {
        Map<String, String> winner = new HashMap<>();
        winner.put("mobile", mobile);
        winner.put("award", award);
        return winner;
    }

    /** What the web page's login does: the session cookie lands in the WebView's CookieManager. */
    private void login() throws Exception {
        // Reading a header sends the request. The Set-Cookie value is then stored for
        // MainActivity.URL, the cookie scope the activity's requests use.
        HttpURLConnection conn = (HttpURLConnection) new URL(MainActivity.URL + "/user!login?mobile=" + ACCOUNT + "&password=pw").openConnection();
        String cookie = conn.getHeaderField("Set-Cookie");
        conn.disconnect();
        CookieManager.getInstance().setCookie(MainActivity.URL, cookie);
        SharedPreferencesUtil.getInstance().setPreString("account", ACCOUNT);
    }

    /** Clicks the wheel and waits for the answer, and for the spin to end when there is one. */
    private String draw() throws Exception {
        // The toast is reset first, so a toast from an earlier draw cannot satisfy the wait.
        ShadowToast.reset();
        act.findViewById(R.id.iv_act_circle).performClick();
        // The first wait lasts until the progress dialog closes, which means the server has
        // answered.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Advancing the main looper by 15 seconds lets any wheel spin run to its end before the
        // result toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Toasts that start with 正在 are skipped, so the returned text is the final answer.
        await(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("正在"));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void drawWithoutServerAsksToRetry() throws Exception {
        // No serve call is made here, so the request gets no response.
        assertEquals("网络异常,请稍后重试", draw());
    }

    @Test
    public void drawWithoutSessionAsksToLogIn() throws Exception {
        // The account is stored but login is never called, so no session cookie exists.
        serve(3);
        SharedPreferencesUtil.getInstance().setPreString("account", ACCOUNT);
        assertEquals("对不起,请先登录", draw());
    }

    @Test
    public void drawWithoutAccountAsksToLogInAgain() throws Exception {
        serve(3);
        // The session cookie exists, but the stored account is removed afterwards.
        login();
        SharedPreferencesUtil.getInstance().setPreString("account", null);
        assertEquals("未获取到用户信息,请注销后重新登录", draw());
    }

    @Test
    public void drawWithNoneLeftSaysSo() throws Exception {
        serve(0);
        login();
        assertTrue(draw().startsWith("当前剩余抽奖次数为0"));
    }

    @Test
    public void drawSpinsToNothingOrToAPrizeThatIsMailed() throws Exception {
        // A quota of 1000 keeps the draws from running out while the test retries.
        serve(1000);
        login();
        // GreenMail listens on local port 25, the port MailService sends to, and stores what it
        // receives.
        GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            String toast = draw();
            // A draw may land on no prize, so the test keeps drawing while the answer is NONE, up
            // to 301 draws in all.
            for (int i = 0; i < 300 && toast.equals(NONE); i++) {
                toast = draw();
            }
            assertTrue(toast, toast.startsWith("恭喜您抽中的奖品"));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            // The recipient is MailService's default award address, and the subject is fixed.
            assertEquals("award@app.example", mail.getAllRecipients()[0].toString());
            assertEquals("畅游生活包月用户中奖信息", mail.getSubject());
            String body = (String) mail.getContent();
            // The body must name the account. Its text after the last colon, trimmed, must also
            // appear in the toast, which ties the mailed prize to the shown one.
            assertTrue(body, body.contains(ACCOUNT) && toast.contains(body.substring(body.lastIndexOf(':') + 1).trim()));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void winnersListShowsServerWinnersAndCloses() throws Exception {
        act.findViewById(R.id.act_winners_tv).performClick();
        // Robolectric only records the started intent, which is why the server can be started
        // afterwards and WinnerActivity built by hand.
        assertEquals(WinnerActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        serve(3);
        WinnerActivity winners = Robolectric.buildActivity(WinnerActivity.class).setup().get();
        ListView list = (ListView) winners.findViewById(R.id.winners_list_lv);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The first line joins the first served winner's mobile and award with one space, as
        // showWinners does.
        assertEquals("13800000002 30元话费", list.getAdapter().getItem(0));
        winners.findViewById(R.id.winners_back_iv).performClick();
        assertTrue(winners.isFinishing());
    }

    @Test
    public void winnersListWithoutServerAsksToRetry() throws Exception {
        WinnerActivity winners = Robolectric.buildActivity(WinnerActivity.class).setup().get();
        // With no server the fetch returns code 0. The activity toasts but stays open.
        await(() -> "网络异常,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(winners.isFinishing());
    }
}
