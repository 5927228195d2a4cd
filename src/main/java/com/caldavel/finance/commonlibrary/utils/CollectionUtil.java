/*
 * Null-tolerant emptiness check for any collection, so callers need no separate null test.
 */
package com.caldavel.finance.commonlibrary.utils;

import java.util.Collection;

public class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * null 或没有元素时返回 true
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
