/*
 * Wraps one private SharedPreferences file with typed getters and setters, and each setter writes
 * through commit, so the value is on disk when the call returns. Doubles have no native slot, so
 * they go through the string accessors.
 */
package cn.bellaro.cysh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences数据持久化工具类
 */
public class SharedPreferencesUtil {
    private SharedPreferences sp = null;
    public double getPreDouble(String key,double def){
        // A missing key returns def, and a stored string that does not parse as a double also
        // falls back to def, since the exception is swallowed.
        String str = getPreString(key);
        if(str!=null)
            try{
                def=Double.parseDouble(str);
            }catch(Exception e){}
        return def;
    }
    public void setPreDouble(String key,double value){
       setPreString(key,String.valueOf(value));
    }
    public float getPreFloat(String key,float def){
        return sp.getFloat(key, def);
    }
    public void setPreFloat(String key,float value) {
        sp.edit().putFloat(key, value).commit();
    }

    public int getPreInt(String key,int def){
        return  sp.getInt(key, def);
    }
    public void setPreInt(String key,int value){
        sp.edit().putInt(key, value).commit();
    }

    public long getPreLong(String key, long def){
        return sp.getLong(key, def);
    }
    public void setPreLong(String key,long value){
        sp.edit().putLong(key, value).commit();
    }

    public String getPreString(String key) {
        // Unlike the two-argument form, this yields null when the key is absent.
        return sp.getString(key, null);
     }
    public String getPreString(String key, String def) {
        return sp.getString(key, def);
     }
    public void setPreString(String key,String value) {
        sp.edit().putString(key, value).commit();
     }

    public boolean getPreBoolean(String key,boolean def) {
        return sp.getBoolean(key, def);
     }
    public void setPreBoolean(String key,boolean value) {
        sp.edit().putBoolean(key, value).commit();
     }
    /**
     * Removes every key in this file.
     */
    public void clear(){
        SharedPreferences.Editor e= sp.edit();
        e.clear();
        e.commit();
    }

    private static SharedPreferencesUtil ins = null;
    public SharedPreferencesUtil(Context c,String fname) {
        sp= c.getSharedPreferences(fname, Context.MODE_PRIVATE);
    }
    /**
     * Creates the shared instance over the file "cysh" with the app context on the first call and
     * returns that same object afterwards.
     */
    public static SharedPreferencesUtil getInstance(){
        if(ins==null)
            ins=new SharedPreferencesUtil(AppContext.getInstance(),"cysh");
        return ins;
    }
}
