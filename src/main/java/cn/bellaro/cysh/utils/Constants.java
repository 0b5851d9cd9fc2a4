/*
 * Collects string constants used elsewhere in the app: an update-check address and a GDT
 * application id plus four placement ids for app wall, banner, splash and pause.
 */
package cn.bellaro.cysh.utils;

public class Constants {
    //URL
    public static final String APP_CHECK_UPDATE ="http://app.example/upd/cysh.php";//检查更新
    //==========================GDT===========================
    public static final String GDT_APPID = "YOUR_GDT_APPID";
    public static final String GDT_POS_APPWALL ="YOUR_GDT_POS_APPWALL";
    public static final String GDT_POS_BANNER="YOUR_GDT_POS_BANNER";
    public static final String GDT_POS_SPLASH ="YOUR_GDT_POS_SPLASH";
    public static final String GDT_POS_PAUSE = "YOUR_GDT_POS_PAUSE";
}
