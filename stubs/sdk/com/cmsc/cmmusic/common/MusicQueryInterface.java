/*
 * Stand-in for the China Mobile music SDK (not the real SDK): queries page through the catalog
 * file cmmusic-catalog.json (stubs/, put on the class path by the build) instead of the
 * operator's server.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.ChartInfo;
import com.cmsc.cmmusic.common.data.ChartListRsp;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MusicQueryInterface {

    static final String SUCCESS = "000000";
    static final String NO_SUCH_CHART = "300001";

    public static ChartListRsp getChartInfo(Context context, int pageNumber, int numberPerPage) {
        JsonArray charts = catalog().getAsJsonArray("charts");
        return new ChartListRsp(SUCCESS, "ok", page(charts, ChartInfo.class, pageNumber, numberPerPage));
    }

    public static MusicListRsp getMusicsByChartId(Context context, String chartCode, int pageNumber, int numberPerPage) {
        for (JsonElement chart : catalog().getAsJsonArray("charts")) {
            if (chart.getAsJsonObject().get("chartCode").getAsString().equals(chartCode)) {
                JsonArray songs = chart.getAsJsonObject().getAsJsonArray("songs");
                return new MusicListRsp(SUCCESS, "ok", page(songs, MusicInfo.class, pageNumber, numberPerPage));
            }
        }
        return new MusicListRsp(NO_SUCH_CHART, "no such chart: " + chartCode, null);
    }

    /** Page numbers start at 1. */
    private static <T> List<T> page(JsonArray items, Class<T> type, int pageNumber, int numberPerPage) {
        Gson gson = new Gson();
        List<T> page = new ArrayList<T>();
        int end = Math.min(items.size(), pageNumber * numberPerPage);
        for (int i = Math.max(0, (pageNumber - 1) * numberPerPage); i < end; i++) {
            page.add(gson.fromJson(items.get(i), type));
        }
        return page;
    }

    private static JsonObject catalog() {
        return JsonParser.parseReader(new InputStreamReader(
                MusicQueryInterface.class.getResourceAsStream("/cmmusic-catalog.json"))).getAsJsonObject();
    }
}
