/*
 * Application subclass that publishes itself through a static field in onCreate, so getInstance
 * returns null before then. It owns a cached thread pool that activities use for blocking work. It
 * also reads and writes string settings through SharedPreferencesUtil, generates and stores an app
 * id once, reads the package info, and checks the SIM operator.
 */
package cn.bellaro.cysh.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局应用程序类
 */
public class AppContext extends Application {

    private static AppContext instance;

    /** 后台任务线程池 */
    public ExecutorService pool = Executors.newCachedThreadPool();

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public String getProperty(String key) {
        return SharedPreferencesUtil.getInstance().getPreString(key);
    }

    public void setProperty(String key, String value) {
        SharedPreferencesUtil.getInstance().setPreString(key, value);
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo is returned instead of null, so callers read default fields
            // such as versionCode 0 rather than failing.
            return new PackageInfo();
        }
    }

    /**
     * 应用唯一标识,首次调用时生成
     */
    public String getAppId() {
        String appId = getProperty("appid");
        // A missing "appid" triggers a new random UUID, which is stored at once. Later calls read
        // the stored value back.
        if (appId == null) {
            appId = UUID.randomUUID().toString();
            setProperty("appid", appId);
        }
        return appId;
    }

    /**
     * 中国移动SIM卡(46000、46002、46007)才能使用音乐功能
     */
    public boolean isMusicAvailable() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        // The constant goes first in each equals, so a null operator gives false. For example,
        // "46007" passes and "46001" fails, as MusicTest checks.
        return "46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator);
    }
}
