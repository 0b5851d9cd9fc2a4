/*
 * Stand-in for the China Mobile music SDK (not the real SDK): an operation's result code
 * ("000000" is success) and message.
 */
package com.cmsc.cmmusic.common.data;

public class Result {
    private String resCode;
    private String resMsg;

    public Result(String resCode, String resMsg) {
        this.resCode = resCode;
        this.resMsg = resMsg;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
