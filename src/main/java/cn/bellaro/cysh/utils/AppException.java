/*
 * Checked exception that can only be created through its two static factories. One is for an HTTP
 * status, with no cause, so http(404) has the message "HTTP status 404". The other wraps the
 * exception that broke the request.
 */
package cn.bellaro.cysh.utils;

/**
 * 应用程序异常
 */
public class AppException extends Exception {

    private AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public static AppException http(int status) {
        return new AppException("HTTP status " + status, null);
    }

    public static AppException http(Exception cause) {
        return new AppException("HTTP error: " + cause, cause);
    }
}
