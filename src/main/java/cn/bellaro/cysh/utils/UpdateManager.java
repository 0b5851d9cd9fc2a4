/*
 * getVersionCode reads the installed version code, returning 0 when the package lookup fails.
 * UpdateInfo carries the version code, name and download URL of an update.
 */
package cn.bellaro.cysh.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本更新
 */
public class UpdateManager {

    /**
     * 当前版本号,取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Plain holder with public fields and no checks. UpdateAndDatabaseTest shows
     * AppService.getUpdateInfo filling it from the server.
     */
    public static class UpdateInfo {
        public int versionCode;
        public String versionName;
        public String url;
    }
}
