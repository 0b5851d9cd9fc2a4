/*
 * Turns a request into the parameter map sent by NetAPIClient: the model, when set, is serialised
 * to JSON under "model", and the integer "what", 1 by default, is always added.
 */
package cn.bellaro.cysh.net;

import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DefaultRequest {

	private final String TAG = this.getClass().getSimpleName();
	
	private Object model ;
	public Integer what = 1 ;

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}
	
	public Map<String, Object> toParamMap(){
		Map<String, Object> m = new HashMap<String, Object>();
		if(model != null){
			Gson gson = new Gson();
			String json = gson.toJson(model);
			Log.d(TAG, json);
			m.put("model", json);
		}
		m.put("what", what);
		return m;
	}
}
