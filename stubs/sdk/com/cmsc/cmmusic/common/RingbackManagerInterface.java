/*
 * Stand-in for the China Mobile music SDK (not the real SDK): ringback billing is not had here,
 * so a purchase always answers unpaid; the default ringback is kept in the app's preferences
 * "cmmusic" under "defaultCrbt".
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.Result;

public class RingbackManagerInterface {

    static final String UNPAID = "300002";

    public static void buyRingbackByNet(Context context, String musicId, boolean isDefault, CMMusicCallback<Result> callback) {
        callback.operationResult(new Result(UNPAID, "unpaid: no billing service, " + musicId + " not bought"));
    }

    public static Result setDefaultCrbt(Context context, String musicId) {
        context.getSharedPreferences("cmmusic", Context.MODE_PRIVATE).edit().putString("defaultCrbt", musicId).commit();
        return new Result(MusicQueryInterface.SUCCESS, "ok");
    }
}
