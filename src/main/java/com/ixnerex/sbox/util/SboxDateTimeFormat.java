/*
 * Date pattern strings: one for display in the search box and one for URLs.
 */
package com.ixnerex.sbox.util;

public class SboxDateTimeFormat {

    public static final String BOX_DATE = "dd MMM yyyy";
    public static final String URL_DATE = "yyyy-MM-dd";

    private SboxDateTimeFormat() {
    }
}
