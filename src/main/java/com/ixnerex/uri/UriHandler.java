package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.home.HomeActivity;

import java.util.Date;

/**
 * Handler of the URIs whose path starts with one of its prefixes (see {@link PathPrefixMatcher}): checks the product
 * type, parses the URI into T, then builds the intent. A failed check gives the home screen intent.
 */
public abstract class UriHandler<T> {

    protected static final String URI_DATE_FORMAT = "yyyy-MM-dd";

    public abstract String[] getPathPrefixes();

    protected abstract boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri);

    protected abstract T parseParameters(CurrentConfiguration currentConfiguration, Uri uri);

    protected abstract Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, T parameters);

    public Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Uri uri) {
        if (verifyProductType(currentConfiguration, uri)) {
            return createStartIntent(context, currentConfiguration, parseParameters(currentConfiguration, uri));
        }
        return createDefaultIntent(context, currentConfiguration);
    }

    protected Intent createDefaultIntent(Context context, CurrentConfiguration currentConfiguration) {
        return HomeActivity.getStartIntent(context, currentConfiguration);
    }

    protected Date parseDate(String date) {
        return DateUtils.parse(date, getUriDateFormat());
    }

    protected String getUriDateFormat() {
        return URI_DATE_FORMAT;
    }
}
