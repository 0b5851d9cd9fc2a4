/*
 * Declares an empty public class that holds no fields or methods.
 */
package cn.bellaro.cysh.utils;

public class GdtManager {
}
