/*
 * Checks the update lookup and the bundled database. AppService.getUpdateInfo reads the version
 * from a BackendServer and keeps the session cookie, which it sends back on the next call.
 * SqliteUtil.getInstance copies the cysh.db asset into the database path and records
 * "lastversion". getFetch returns only the first row as a map, and it closes its cursor.
 */
package cn.bellaro.cysh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

import cn.bellaro.cysh.net.AppService;
import cn.bellaro.cysh.utils.AppContext;
import cn.bellaro.cysh.utils.SharedPreferencesUtil;
import cn.bellaro.cysh.utils.SqliteUtil;
import cn.bellaro.cysh.utils.UpdateManager;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check over NetAPIClient, and the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndDatabaseTest {

    @Test
    public void updateCheckGivesServersVersionAndKeepsItsCookie() throws Exception {
        Map<String, Object> latest = new HashMap<>();
        latest.put("versionCode", 2);
        latest.put("versionName", "2.0");
        latest.put("url", "http://app.example/cysh-2.apk");
        BackendServer server = new BackendServer(0, Collections.emptyList(), latest).start();
        try {
            UpdateManager.UpdateInfo info = AppService.getUpdateInfo();
            assertEquals(2, info.versionCode);
            assertEquals("2.0", info.versionName);
            assertEquals("http://app.example/cysh-2.apk", info.url);
            String cookie = AppContext.getInstance().getProperty("cookie");
            // The first call stores the server's session cookie under the "cookie" property.
            assertTrue(cookie, cookie.startsWith("JSESSIONID="));
            AppService.getUpdateInfo();
            // The second call sends back exactly the stored cookie, as the server recorded it.
            assertEquals(cookie, server.lastUpdateCookie);
        } finally {
            server.stop();
        }
        // Once the server has stopped, the lookup yields null instead of throwing.
        assertNull(AppService.getUpdateInfo());
    }

    @Test
    public void bundledDatabaseIsCopiedAndAnswersFirstRow() throws Exception {
        AppContext app = AppContext.getInstance();
        SqliteUtil db = SqliteUtil.getInstance();
        try (InputStream asset = app.getAssets().open("cysh.db")) {
            // The copied database must match the asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(app.getDatabasePath("cysh.db").toPath()));
        }
        assertEquals(1, SharedPreferencesUtil.getInstance().getPreInt("lastversion", 0));

        // Only the first row comes back. Column names are lower-cased and values are strings, so
        // "Name" with the bound "a" gives name="a", and 2 gives "2".
        Map<String, Object> row = db.getFetch("SELECT ? AS Name, 2 AS Num UNION ALL SELECT 'b', 3", new String[]{"a"});
        assertEquals("a", row.get("name"));
        assertEquals("2", row.get("num"));
        // A query that fails, here on a missing table, yields null instead of throwing.
        assertNull(db.getFetch("SELECT * FROM missing", null));

        List<Cursor> cursors = new ArrayList<>();
        // A custom cursor factory records every cursor, to prove that getFetch closes the one it
        // used.
        new SqliteUtil(app, "cysh.db", (database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        }, 1).getFetch("SELECT 1", null);
        assertTrue(cursors.get(0).isClosed());
    }
}
