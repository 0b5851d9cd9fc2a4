/*
 * Gives JavaScript a single call that opens ActActivity, using the Context passed to the
 * constructor to build and start the intent.
 */
package cn.bellaro.cysh.jsapi;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.bellaro.cysh.activity.ActActivity;

public class JsActApi {

	private Context context = null;
	
	public JsActApi(Context context){
		this.context = context;
	}
	
	@JavascriptInterface
	public void startActivity(){
		Intent it = new Intent(context, ActActivity.class);
		context.startActivity(it);
	}
}
