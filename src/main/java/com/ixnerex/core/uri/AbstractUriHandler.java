/*
 * Turns a URI into an Intent in three steps that subclasses supply. verifyProductType decides
 * whether the URI fits the current configuration, parseParameters turns it into a typed parameter
 * object, and createStartIntent builds the Intent from that object. When verification fails, the
 * home activity Intent is returned instead.
 */
package com.ixnerex.core.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;

@Deprecated
public abstract class AbstractUriHandler<T> implements UriHandler {

    protected static final String URI_DATE_FORMAT = "yyyy-MM-dd";

    @Override
    public Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Uri uri) {
        Intent intent;
        // Parsing happens only after verification succeeds, so parseParameters can rely on the URI
        // having passed verifyProductType.
        if (verifyProductType(currentConfiguration, uri)) {
            T parameters = parseParameters(currentConfiguration, uri);
            intent = createStartIntent(context, currentConfiguration, parameters);
        } else {
            intent = createDefaultIntent(context);
        }
        return intent;
    }

    protected abstract T parseParameters(CurrentConfiguration currentConfiguration, Uri uri);

    protected abstract Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, T parameters);

    protected abstract boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri);

    @Deprecated
    protected Intent createDefaultIntent(Context context, CurrentConfiguration currentConfiguration) {
        return createDefaultIntent(context);
    }

    protected Intent createDefaultIntent(Context context) {
        return CoreAndroidApplication.get().createHomeActivityIntent(context);
    }

    /**
     * It reads the pattern through getUriDateFormat rather than the constant, so a subclass that
     * overrides the format changes every parse. The default pattern expects a four-digit year,
     * then month and day, separated by hyphens.
     */
    protected Date parseDate(String date) {
        return DateUtils.parse(date, getUriDateFormat());
    }

    protected String getUriDateFormat() {
        return URI_DATE_FORMAT;
    }
}
