package com.iflytek.icola.lib_utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks on lists, collections, maps and arrays.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean notEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static <T> int size(T[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Same size and equal elements at each index; two nulls are equal, null and an empty list
     * are not.
     */
    public static boolean isListEqual(List<?> first, List<?> second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null || first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            Object a = first.get(i);
            Object b = second.get(i);
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Like {@link #isListEqual}, but null and an empty list count as equal.
     */
    public static boolean isListEqualIgnoreEmpty(List<?> first, List<?> second) {
        if (isEmpty(first) && isEmpty(second)) {
            return true;
        }
        return isListEqual(first, second);
    }

    /**
     * Null for a null or empty list, else the list itself; pairs hashCode with
     * {@link #isListEqualIgnoreEmpty}.
     */
    public static List<?> emptyToNull(List<?> list) {
        return isEmpty(list) ? null : list;
    }
}
