/*
 * Ships a prebuilt SQLite database as the asset cysh.db, copies it into the app's database
 * directory and serves single-row queries from it. getInstance builds the helper once and runs the
 * copy check before returning it. A copy happens when the file cannot be opened or the stored
 * lastversion is below the app's version code, and the version is saved only after a successful
 * copy, so a failed copy is retried the next time the helper is built.
 */
package cn.bellaro.cysh.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Sqlite工具类
 */
public class SqliteUtil extends SQLiteOpenHelper {

    private static final String TAG = SqliteUtil.class.getSimpleName();

    private static SqliteUtil ins=null;
    public static SqliteUtil getInstance() {
        if (ins==null){
            ins=new SqliteUtil();
            ins.createDataBase();
        }
        return ins;
    }

    private static final String DB_NAME = "cysh.db";

    private SqliteUtil(){
        this(AppContext.getInstance(),DB_NAME,null,1);
    }
    public SqliteUtil(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
        super(context, name, factory,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createDataBase(){
        boolean upToDate=true;
        if(!checkDataBase()){
            upToDate=false;
        }
        int version = UpdateManager.getVersionCode(AppContext.getInstance());
        int lastversion= SharedPreferencesUtil.getInstance().getPreInt("lastversion",0);
        // For example, version code 5 with lastversion 4, or a fresh install where the default 0
        // comes back, forces a copy, while lastversion 5 with an openable file skips it.
        if(lastversion==0||lastversion<version){
            upToDate=false;
        }
        if(!upToDate) {
            // Opening through the helper makes the database file and its directory exist, so the
            // FileOutputStream in copyDataBase has a path to write to.
            SQLiteDatabase db = this.getReadableDatabase();
            // Closed before the copy overwrites its file; the next query opens the copy.
            db.close();
            try {
                copyDataBase();
                SharedPreferencesUtil.getInstance().setPreInt("lastversion",version);
                Log.d(TAG,"数据库创建成功");
            } catch (IOException e) {
                Log.e(TAG,"数据库创建失败");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports whether the database file opens read-only, and any SQLiteException, such as for a
     * missing file, counts as absent.
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(AppContext.getInstance().getDatabasePath(DB_NAME).getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Streams the asset over the existing file in 1024-byte chunks, truncating what was there, and
     * both streams are closed even if a write throws.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = AppContext.getInstance().getAssets().open(DB_NAME);//将本地数据库文件通过IO文件流写进去
        String outFileName = AppContext.getInstance().getDatabasePath(DB_NAME).getAbsolutePath();//获取本地的数据库路径
        OutputStream myOutput = null;
        try {
            myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            if (myOutput != null) {
                myOutput.close();
            }
            myInput.close();
        }
    }

    /**
     * 查询数据库
     * @param sql SQL语句
     * @param arg String[] 参数
     * */
    public Map<String,Object> getFetch(String sql, String[] arg){
        // Returns only the first row, keyed by lowercased column name with every value read as a
        // string; the result is null when the query has no rows or fails, for example on a bad
        // column name.
        Map<String,Object> r=null;
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor c=null;
        try{
            String[] t;
            c=db.rawQuery(sql, arg);
            if(c.moveToFirst()){
                t= c.getColumnNames();
                r=new HashMap<String,Object>();
                for(int i=0;i<t.length;i++){
                    r.put(t[i].toLowerCase(), c.getString(c.getColumnIndex(t[i])));
                }
            }
        }catch(Exception e){
            Log.e(TAG,"查询错误");
            e.printStackTrace();
        }
        if(c!=null){
            c.close();
        }
        // Closes the cursor and the database after every query.
        db.close();
        return r;
    }
}
