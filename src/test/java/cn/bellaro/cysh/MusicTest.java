/*
 * Calls the music JS API the way the page does and reads each answer back from the WebView. An
 * answer arrives as a load of javascript:cb.<callback>(…), whose single string argument is a JSON
 * result with code, msg and data. The tests cover charts, songs of a known and an unknown chart,
 * an unpaid ring purchase, the stored default ring, availability by SIM operator, and playback.
 */
package cn.bellaro.cysh;

import static cn.bellaro.cysh.TestSupport.api;
import static cn.bellaro.cysh.TestSupport.callback;
import static cn.bellaro.cysh.TestSupport.start;
import static cn.bellaro.cysh.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.bellaro.cysh.activity.MainActivity;
import cn.bellaro.cysh.jsapi.JsMusicApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The music JS API as the page calls it, read back as cb.<callback>(…). */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private MainActivity main;
    private JsMusicApi music;

    @Before
    public void setUp() {
        main = start();
        music = api(main, "musicApi");
    }

    /**
     * The callback argument is itself a JSON string, so it is parsed a second time into an object.
     */
    private JsonObject answer(String callback) throws Exception {
        return JsonParser.parseString(callback(main, callback)).getAsJsonObject();
    }

    @Test
    public void chartsOfFirstPage() throws Exception {
        // Page 0 yields three charts, and the first has code C001. The tests treat "000000" as the
        // success code.
        music.musicCharts(0, "onCharts");
        JsonObject res = answer("onCharts");
        assertEquals("000000", res.get("code").getAsString());
        assertEquals(3, res.getAsJsonArray("data").size());
        assertEquals("C001", res.getAsJsonArray("data").get(0).getAsJsonObject().get("chartCode").getAsString());
    }

    @Test
    public void songsOfAChartAndOfAnUnknownOne() throws Exception {
        music.chartMusics("C002", 1, "onSongs");
        JsonObject res = answer("onSongs");
        assertEquals("000000", res.get("code").getAsString());
        assertEquals(2, res.getAsJsonArray("data").size());
        assertEquals("M2001", res.getAsJsonArray("data").get(0).getAsJsonObject().get("musicId").getAsString());

        // A new callback name is used because callback waits on the last loaded URL, and reusing
        // "onSongs" would match the earlier answer at once.
        music.chartMusics("NONE", 1, "onMissing");
        res = answer("onMissing");
        // An unknown chart gives a code other than "000000", a message naming the chart, and no
        // data key at all.
        assertNotEquals("000000", res.get("code").getAsString());
        assertTrue(res.get("msg").getAsString().contains("NONE"));
        assertNull(res.get("data"));
    }

    @Test
    public void buyRingAnswersUnpaid() throws Exception {
        music.buyRing("M1001", "onBuy");
        JsonObject res = answer("onBuy");
        assertNotEquals("000000", res.get("code").getAsString());
        // Buying a ring without payment yields a failure code and a message starting with
        // "unpaid".
        assertTrue(res.get("msg").getAsString().startsWith("unpaid"));
    }

    @Test
    public void setDefaultRingKeepsTheSong() {
        // setDefaultRing answers nothing to the page. Its effect is read straight from the
        // "cmmusic" preferences.
        music.setDefaultRing("M2002");
        assertEquals("M2002", main.getSharedPreferences("cmmusic", Context.MODE_PRIVATE).getString("defaultCrbt", null));
    }

    @Test
    public void musicAvailableOnlyOnChinaMobile() throws Exception {
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // "46007" passes the operator check, while "46001", set below with its own callback name,
        // fails it.
        shadowOf(tm).setSimOperator("46007");
        music.isMusicAvailable("onAvailable");
        assertEquals("true", callback(main, "onAvailable"));
        shadowOf(tm).setSimOperator("46001");
        music.isMusicAvailable("onUnavailable");
        assertEquals("false", callback(main, "onUnavailable"));
    }

    @Test
    public void playsStopsAndPlaysOnAfterCompletion() throws Exception {
        String first = "http://app.example/music/1.mp3";
        String second = "http://app.example/music/2.mp3";
        // Each source gets a 1000 ms duration and no preparation delay. Without this, the shadow
        // player does not know the URLs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = music.getMediaPlayer();
        // EMULATE makes calls in a wrong player state behave as on a device rather than throwing.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device

        music.playMusic(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        music.stopMusic();
        assertFalse(player.isPlaying());

        music.playMusic(first);
        // Advancing 2 seconds passes the 1000 ms duration, so completion fires and the page is
        // told cb.clearPlaying().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("javascript:cb.clearPlaying()", shadowOf(webView(main)).getLastLoadedUrl());
        music.stopMusic();

        music.playMusic(second);
        shadowOf(Looper.getMainLooper()).idle();
        // A new song plays after a completion and a stop. The check uses whatever player the API
        // holds now.
        assertTrue(music.getMediaPlayer().isPlaying());
    }
}
