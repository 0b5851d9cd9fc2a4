/*
 * Bridges a GdtAppwall to JavaScript: the constructor calls prepare on it, and the exposed
 * appwall() call shows the wall.
 */
package cn.bellaro.cysh.jsapi;

import android.webkit.JavascriptInterface;

import com.qq.e.appwall.GdtAppwall;

public class JsAdApi {

	private GdtAppwall appwall ;
	
	public JsAdApi(GdtAppwall appwall){
		this.appwall = appwall;
		this.appwall.prepare();
	}
	
	@JavascriptInterface
	public void appwall(){
		appwall.doShowAppWall();
	}

	public GdtAppwall getAppwall() {
		return appwall;
	}

	public void setAppwall(GdtAppwall appwall) {
		this.appwall = appwall;
	}
	
}
