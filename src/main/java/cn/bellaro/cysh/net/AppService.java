/*
 * Checks for updates by posting a default request, carrying only what=1, to the update URL and
 * parsing the JSON reply into UpdateManager.UpdateInfo; any network or parse failure is printed
 * and null is returned.
 */
package cn.bellaro.cysh.net;

import android.util.Log;

import cn.bellaro.cysh.utils.Constants;
import cn.bellaro.cysh.utils.UpdateManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AppService extends NetAPIClient {

	private static final String TAG = "AppService";
	
	public static final UpdateManager.UpdateInfo getUpdateInfo(){
		UpdateManager.UpdateInfo updateInfo = null;
		try{
			String res_str = NetAPIClient.http_post(Constants.APP_CHECK_UPDATE, new DefaultRequest().toParamMap(), null);
			Log.d(TAG, res_str);
			
			Gson gson = new Gson();
			updateInfo = gson.fromJson(res_str, new TypeToken<UpdateManager.UpdateInfo>(){}.getType());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return updateInfo;
	}
}
