/*
 * Shows an ad app wall: once the layout is set, it builds a GdtAppwall for this activity, prepares
 * it and displays it.
 */
package cn.bellaro.cysh.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.bellaro.cysh.R;

import com.qq.e.appwall.GdtAppwall;

public class AppwallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appwall);
		GdtAppwall appwall = new GdtAppwall(this, "YOUR_APP_ID", "YOUR_APPWALL_POS_ID",true);
		appwall.prepare();
		appwall.doShowAppWall();
	}
}
