/*
 * Handles a flights search-box URI by returning the intent from
 * FlightsSearchBoxActivity.getStartIntent for the given context.
 */
package com.ixnerex.sbox.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.sbox.ui.flights.FlightsSearchBoxActivity;

public class FlightsSearchBoxUriHandler extends AbstractUriHandler {

	@Override
	public Intent createMainIntent(Context context, Uri uri) {
		return FlightsSearchBoxActivity.getStartIntent(context);
	}

}
