package com.ixnerex.commons.uri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.android.AbstractApplication;
import com.google.firebase.appindexing.Action;

import java.util.Locale;

/**
 * UriHandler of an activity: by default every URI that reaches the activity (through its intent
 * filters) matches, and is shown by the activity itself unless {@link #createMainIntent} names
 * another screen; a URI that does not match opens the home screen.
 */
public abstract class AbstractUriHandler implements UriHandler {

	@Override
	public Boolean matches(Uri uri) {
		return true;
	}

	@Override
	public void logUriNotMatch(Uri uri) {
		AbstractApplication.get().getExceptionHandler().logWarningException("Uri not matched by " + getClass().getSimpleName() + ": " + uri);
	}

	/**
	 * @return the intent of the screen that shows a URI the handler does not match: the home screen
	 */
	@Override
	public Intent createDefaultIntent(Context context, Uri uri) {
		return AbstractApplication.get().createHomeActivityIntent(context);
	}

	/**
	 * @return the intent of the screen that shows the URI, or null when the activity itself shows it
	 */
	@Override
	public Intent createMainIntent(Context context, Uri uri) {
		return null;
	}

	@Override
	public boolean shouldRedirectToWeb(Uri uri) {
		return false;
	}

	/**
	 * @return whether the URI's path starts with any of the prefixes (e.g. "/flights/country"),
	 *         ignoring case
	 */
	protected boolean uriPathStartWithAnyPrefix(Uri uri, String[] pathPrefixes) {
		String path = uri.getPath();
		if (path != null) {
			String lowerCasePath = path.toLowerCase(Locale.US);
			for (String each : pathPrefixes) {
				if (lowerCasePath.startsWith(each.toLowerCase(Locale.US))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the URI the activity was opened with
	 */
	@Override
	public String getUrl(Activity activity) {
		Uri uri = UriUtils.getUri(activity);
		return uri != null ? uri.toString() : null;
	}

	@Override
	public Boolean isAppIndexingEnabled(Activity activity) {
		return false;
	}

	@Override
	public Action getAppIndexingAction(Activity activity) {
		return null;
	}
}
