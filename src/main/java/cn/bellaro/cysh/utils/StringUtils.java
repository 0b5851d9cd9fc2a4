/*
 * Joins items with the separator between them and none at either end. For example, {"a","b","c"}
 * with ',' gives "a,b,c", an empty array gives "", and a null item appears as "null".
 */
package cn.bellaro.cysh.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static String join(String[] items, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }
}
