/*
 * Declares URI-to-screen mapping in two forms: a URI string mapped to an Intent, or a parsed,
 * non-null Uri used to start an activity directly.
 */
package com.ixnerex.core.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

@Deprecated
public interface UriMapper {

    Intent getIntentFromUri(Context context, CurrentConfiguration currentConfiguration, String uri);

    void startActivityFromUri(Context context, CurrentConfiguration currentConfiguration, @NonNull Uri uri);
}
