/*
 * Immutable pair of status code and body text produced by HttpUtil. Code 0 means the request got
 * no response. The body may be null when the connection gave no stream.
 */
package cn.bellaro.cysh.bean;

/**
 * HTTP请求结果: code为HTTP状态码,未得到响应时为0
 */
public class HttpRes {
    private int code;
    private String content;

    public HttpRes(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "HttpRes{" +
                "code=" + code +
                ", content='" + content + '\'' +
                '}';
    }
}
