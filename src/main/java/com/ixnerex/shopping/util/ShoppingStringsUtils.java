/*
 * Small text helpers for rating and price strings, discount labels, taking the leading part of a
 * comma-separated city name, and turning HTML text or string resources into styled Spanned text
 * across Android versions.
 */
package com.ixnerex.shopping.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;

import com.ixnerex.commons.utils.StringUtils;

import java.util.Collection;

public class ShoppingStringsUtils {

    public static final String PERCENTAGE = "%";
    public static final String NO_BREAK_SPACE = "\u00a0";

    private ShoppingStringsUtils() {
        super();
    }

    public static String formatRatingScore(float score) {
        // String.valueOf(10f) is 10.0, which would end in a dot if cut to three characters; other
        // scores keep three characters, so 8.75 becomes 8.7.
        if (score == 10f) {
            return "10";
        }
        return StringUtils.truncate(String.valueOf(score), 3);
    }

    public static String formatPrice(String symbol, String price) {
        // The symbol is trimmed and joined to the price with an ordinary space.
        return symbol.trim() + " " + price;
    }

    public static String formateDiscountPercentage(int discount) {
        // For example, 15 gives "- 15%".
        return "- " + String.valueOf(discount) + PERCENTAGE;
    }

    /**
     * Get the city full name without down level locations.
     * Used to get the city name from cities with descendant levels.
     * @param fullCityName city name with descendants levels.
     */
    public static String getCityNameFrom(String fullCityName) {
        Collection<String> cityData = StringUtils.splitToCollectionWithCommaSeparator(fullCityName);
        // Keeps only the first comma-separated segment; an empty split result yields an empty
        // string.
        return !cityData.isEmpty() ? cityData.iterator().next() : "";
    }

    @NonNull
    public static Spanned getHtmlFormattedString(@NonNull Context context, @StringRes int resId, Object... formatArgs) {
        String html = context.getString(resId, formatArgs);
        // The single-argument Html.fromHtml is deprecated from API 24 (N), so newer devices use
        // the flagged overload in legacy mode, which keeps block spacing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    public static Spanned getHtmlFormattedString(String text) {
        // Unlike the resource overload, this one uses compact mode on API 24 and later, which
        // separates block elements with single line breaks.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(text);
    }

}
