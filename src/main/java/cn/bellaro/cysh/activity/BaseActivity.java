/*
 * Base for the app's title-less activities: subclasses build their screen in onCreateView, and the
 * first one created records the display size and 720x1280-based scaling factors in Settings. exeJs
 * runs a JavaScript call in wv_webview. The back key exits the app on a second press within two
 * seconds when pageTag is 0, and otherwise steps the web view history back.
 */
package cn.bellaro.cysh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import cn.bellaro.cysh.constant.Settings;
import cn.bellaro.cysh.utils.DefaultHandler;
import cn.bellaro.cysh.utils.StringUtils;

/**
 * 基类
 */
public abstract class BaseActivity extends Activity {
	protected String TAG = getClass().getSimpleName();
	protected DefaultHandler handler;

	/** 页面标志,0为首页 */
	protected int pageTag = 0;
	/** 返回键,页面退出标志 */
	protected long mExitTime;

	protected WebView wv_webview;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		onCreateView(savedInstanceState);

		// Runs only while dwidth is still 0 and after onCreateView; for example, a 1080 px width
		// gives scaling_x 1.5.
		if(Settings.dwidth==0){
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Settings.dwidth = dm.widthPixels;
			Settings.dheight = dm.heightPixels;
			Settings.scaling_x = dm.widthPixels/720f;
			Settings.scaling_y = dm.heightPixels/1280f;
		}

	}


	/**
	 * 初始化页面
	 */
	public  abstract void onCreateView(Bundle savedInstanceState);

	/**
	 * 调用js方法
	 */
	public void exeJs(String func, String... args) {
		String arg_str = StringUtils.join(args, ',');
		// Args are joined as given, so exeJs("history.go", "-1") loads javascript:history.go(-1);
		// and string arguments need their own quotes.
		wv_webview.loadUrl(String.format("javascript:%s(%s);", func, arg_str));
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.pageTag==0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// mExitTime starts at 0, so the first press always just shows the hint.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
							.show();
					mExitTime = System.currentTimeMillis();
				} else {
					System.exit(0);
				}
			}
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v(TAG, "HISTORY GO -1");
			this.exeJs("history.go", "-1");
		}
		// Back is always consumed; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
