/*
 * Extends the Android Handler so that a message with what code -100 shows its obj as a long toast
 * on the stored context, while other codes fall through to the base handler.
 */
package cn.bellaro.cysh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 *扩展原生Handler，加入默认的handleMessage
 */
public class DefaultHandler extends Handler {
    public final static int DEFAULT_HANDLE_MESSAGE = -100;
    private Context context = null;

    public DefaultHandler(Context context) {
        this.context = context;
    }

    /**
     * Builds a message already tagged with the default code; set its obj and send it to get a
     * toast, and a null obj shows nothing.
     */
    public Message obtainDefaultMessage(){
        return this.obtainMessage(DEFAULT_HANDLE_MESSAGE);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DEFAULT_HANDLE_MESSAGE: {
                String obj = null;
                if (msg.obj != null) {
                    obj = msg.obj.toString();
                }
                if (obj != null) {
                    Toast.makeText(context, obj, Toast.LENGTH_LONG)
                            .show();
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
