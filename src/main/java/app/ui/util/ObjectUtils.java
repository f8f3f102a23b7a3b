/*
 * Null-safe equality: two nulls are equal, otherwise the first object's equals decides.
 */
package app.ui.util;

/**
 * 对象的工具类
 */
public final class ObjectUtils {
    public static boolean areEqual(Object objA, Object objB) {
        return objA == objB || (objA != null && objA.equals(objB));
    }
}
