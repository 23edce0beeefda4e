/*
 * Converts string collections element by element with the inherited getLong and getInteger.
 */
package com.ixnerex.commons.java.utils;

import com.ixnerex.commons.java.collections.Lists;

import java.util.Collection;
import java.util.List;

/**
 * The number helpers of com.ixnerex.commons.utils.NumberUtils, plus list conversions.
 */
public class NumberUtils extends com.ixnerex.commons.utils.NumberUtils {

    public static List<Long> getLongs(Collection<String> values) {
        List<Long> result = Lists.newArrayList();
        // A null collection yields an empty list rather than null; otherwise there is one result
        // per value, in iteration order.
        if (values != null) {
            for (String each : values) {
                result.add(getLong(each));
            }
        }
        return result;
    }

    public static List<Integer> getIntegers(Collection<String> values) {
        List<Integer> result = Lists.newArrayList();
        if (values != null) {
            for (String each : values) {
                result.add(getInteger(each));
            }
        }
        return result;
    }
}
