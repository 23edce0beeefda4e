package com.ixnerex.commons.collections;

import java.util.List;

/**
 * List helpers of the older commons package: the same as com.ixnerex.commons.java.collections.Lists,
 * with filter taking this package's Predicate.
 */
public class Lists extends com.ixnerex.commons.java.collections.Lists {

    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        List<T> result = newArrayList();
        if (list != null) {
            for (T each : list) {
                if (Boolean.TRUE.equals(predicate.apply(each))) {
                    result.add(each);
                }
            }
        }
        return result;
    }
}
