/*
 * Handles a car search URI by always opening the car search screen, whatever the URI holds.
 */
package com.ixnerex.cars.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.cars.ui.search.CarSearchActivity;
import com.ixnerex.commons.uri.AbstractUriHandler;

public class CarSearchUriHandler extends AbstractUriHandler {

    @Override
    public Intent createMainIntent(final Context context, final Uri uri) {
        return CarSearchActivity.getStartIntent(context);
    }
}
