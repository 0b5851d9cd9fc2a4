/*
 * Write-only result holder for page JavaScript: a code, a message and a payload of type T. Nothing
 * here reads the fields back.
 */
package cn.bellaro.cysh.bean;

/**
 * 返回给页面JS的结果
 */
public class JsRes<T> {
    private String code;
    private String msg;
    private T data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
