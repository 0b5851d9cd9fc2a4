/*
 * Lets JavaScript save login details: the JSON string is parsed by Gson into a UserInfo, whose
 * mobile and password are stored under the keys "account" and "password" through
 * SharedPreferencesUtil.
 */
package cn.bellaro.cysh.jsapi;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.bellaro.cysh.bean.UserInfo;
import cn.bellaro.cysh.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsLoginApi {
	protected String TAG = this.getClass().getSimpleName();
	private Context context = null;
	
	public JsLoginApi(Context context){
		this.context = context;
	}
	
	@JavascriptInterface
	public void saveUserInfo(String jsonuser){
		Gson gson = new Gson() ;
		UserInfo uinfo = gson.fromJson(jsonuser,  new TypeToken<UserInfo>(){}.getType()) ;
		SharedPreferencesUtil.getInstance().setPreString("account", uinfo.getMobile());
		SharedPreferencesUtil.getInstance().setPreString("password", uinfo.getPassword());
	}
	
}
