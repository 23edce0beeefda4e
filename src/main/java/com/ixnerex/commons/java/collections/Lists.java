package com.ixnerex.commons.java.collections;

import java.util.List;

/**
 * List helpers. The generic ones come from the jdroid-java library; filter takes this package's
 * Predicate.
 */
public class Lists extends com.jdroid.java.collections.Lists {

    /**
     * @return a new list with the elements of the given list for which the predicate is true
     */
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
