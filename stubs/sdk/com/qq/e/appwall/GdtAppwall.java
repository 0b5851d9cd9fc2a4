/*
 * Stand-in for the GDT ad SDK's app wall (not the real SDK): no ads are fetched or shown;
 * doShowAppWall shows a toast naming the ad position, so that the app's code runs.
 */
package com.qq.e.appwall;

import android.app.Activity;
import android.widget.Toast;

public class GdtAppwall {

    private final Activity activity;
    private final String appId;
    private final String posId;
    private boolean prepared;

    public GdtAppwall(Activity activity, String appId, String posId, boolean testMode) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public void prepare() {
        prepared = true;
    }

    public void doShowAppWall() {
        final String text = "App wall " + posId + " of " + appId + (prepared ? "" : " (not prepared)");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
