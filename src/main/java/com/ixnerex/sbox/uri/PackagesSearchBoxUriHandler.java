/*
 * Handles a packages search-box URI by returning the packages search intent built by
 * SearchBoxIntentHelper for the given context.
 */
package com.ixnerex.sbox.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.sbox.util.SearchBoxIntentHelper;

public class PackagesSearchBoxUriHandler extends AbstractUriHandler {

	@Override
	public Intent createMainIntent(Context context, Uri uri) {
		return SearchBoxIntentHelper.createPackagesSearchIntent(context);
	}

}
