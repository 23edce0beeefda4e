/*
 * Contract for one URI route: matches says whether the route handles a URI, and getStartIntent
 * builds the Intent that opens it.
 */
package com.ixnerex.core.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

@Deprecated
public interface UriHandler {

    boolean matches(Uri uri);

    Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Uri uri);
}
