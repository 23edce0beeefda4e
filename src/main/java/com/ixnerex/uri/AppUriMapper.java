/*
 * Turns a URI into the Intent to start. It asks the registered UriHandlers in order and falls back
 * to the home activity intent. Each non-null Uri passed to the Uri-based lookup is first reported
 * to every UriWatcher; a watcher's exception is logged and does not stop the others.
 * startActivityFromUri then tags the intent with a loading source and sends analytics with the
 * target activity's simple name before starting it. Handlers and watchers only accumulate through
 * the add methods.
 */
package com.ixnerex.uri;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.analytics.AppLoadingSource;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.uri.UriWatcher;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.core.uri.UriMapper;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;

/**
 * Esta clase se encarga de delegar el manejo del Uri al
 * UriHandler correspondiente.
 * Administra las instancias de UriHandler y UriWatcher
 * 
 */
@Deprecated
public class AppUriMapper implements UriMapper {

	private static final Logger	LOG	= LoggerUtils.getLogger(AppUriMapper.class);

	/**
	 * Checked in insertion order, and the first handler whose matches returns true wins, so
	 * registration order sets priority.
	 */
	private List<UriHandler>	uriHandlers;
	private List<UriWatcher>	uriWatchers;

	public AppUriMapper() {
		this.uriHandlers = Lists.newArrayList();
		this.uriWatchers = Lists.newArrayList();
	}

	@Override
	public void startActivityFromUri(Context context, CurrentConfiguration currentConfiguration, @NonNull Uri uri) {
		// The private overload falls back to the home intent when no handler matches or when any
		// exception is thrown.
		Intent intent = this.getIntentFromUri(context, currentConfiguration, uri);
		
		AppLoadingSource appLoadingSource;
		
		// The "http" prefix also covers "https", so both give URL; a custom app scheme gives
		// DEEPLINK.
		if (uri.getScheme().startsWith("http")){
			appLoadingSource = AppLoadingSource.URL;
		}
		else {
			appLoadingSource = AppLoadingSource.DEEPLINK;
		}
		
		appLoadingSource.flagIntent(intent);
		
		// The intent must name an explicit component, because its class name is read here for
		// analytics.
		ComponentName componentName = intent.getComponent();
		String shortClassName = componentName.getShortClassName();
		
		// EJ: com.ixnerex.mt.ui.home.AppHomeActivity => AppHomeActivity
		int lastDot = shortClassName.lastIndexOf('.');
		// With no dot, the name is used unchanged.
		if(lastDot != -1)
			shortClassName = shortClassName.substring(lastDot +1);
		
		AppLibApplication.get().getAnalyticsSender().trackUriOpen(uri, appLoadingSource.getName(),shortClassName);
		
		context.startActivity(intent);
	}

	@Override
	public Intent getIntentFromUri(Context context, CurrentConfiguration currentConfiguration, String uriString) {
		Intent intent = null;

		try {
			// A null string returns the home intent without consulting watchers or handlers. A
			// parse failure or any other exception is logged and also yields the home intent.
			if (uriString != null) {
				Uri uri = Uri.parse(uriString);
				intent = this.getIntentFromUri(context, currentConfiguration, uri);
			} else {
				intent = createDefaultIntent(context);
			}
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logHandledException("Error parsing Uri: " + uriString, e);
			intent = createDefaultIntent(context);
		}

		return intent;
	}

	private Intent getIntentFromUri(Context context, CurrentConfiguration currentConfiguration, Uri uri) {
		UriHandler uriHandler = null;
		Intent intent = null;

		try {
			boolean success = false;
			if (uri != null) {
				// Watchers are notified before matching, so they also see URIs that no handler
				// claims.
				this.notifyToUriWatchers(uri);
				uriHandler = getUriHandler(uri);
				success = uriHandler != null;
			}

			// A null URI or an unmatched one is only logged as a warning; it still produces the
			// home intent below.
			if (!success){
				AbstractApplication.get().getExceptionHandler().logWarningException("Error parsing Uri: " + uri);
			}
			else {
				LOG.debug("Handled Uri: " + uri);
			}

			if (uriHandler != null) {
				intent = uriHandler.getStartIntent(context, currentConfiguration, uri);
			} else {
				intent = createDefaultIntent(context);
			}
			
			// The opening URI is attached to whichever intent was chosen, including the home
			// fallback. If the handler returned null, this call throws, and the catch below
			// substitutes the home intent.
			intent.putExtra("originalUri", uri); 
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logHandledException("Error parsing Uri: " + uri, e);
			intent = createDefaultIntent(context);
		}

		return intent;
	}

	private UriHandler getUriHandler(Uri uri) {
		// Linear scan returning null when nothing matches. For example, with handlers [A, B] that
		// both match, A is returned.
		Iterator<UriHandler> iterator = uriHandlers.iterator();
		while (iterator.hasNext()) {
			UriHandler handler = iterator.next();
			if (handler.matches(uri))
				return handler;
		}
		return null;
	}
	
	private static Intent createDefaultIntent(Context context) {
		return CoreAndroidApplication.get().createHomeActivityIntent(context);
	}
	
	private void notifyToUriWatchers(Uri uri) {
		// Skips the loop when there are no watchers.
		if (!Lists.isNullOrEmpty(this.uriWatchers)) {
			for (UriWatcher each : this.uriWatchers) {
				LOG.debug("Notifying opened Uri to " + each.getClass().getSimpleName());
				try {
					each.onUriOpened(uri);
				} catch (Exception e) {
					AbstractApplication.get().getExceptionHandler().logHandledException(e);
				}
			}
		}
	}

	public void addUriWatchers(@NonNull List<UriWatcher> uriWatchers) {
		// Appends without checking for duplicates, so a watcher added twice is notified twice.
		this.uriWatchers.addAll(uriWatchers);
	}

	public void addUriHandlers(@NonNull List<UriHandler> uriHandlers) {
		// Handlers appended later have lower priority than those already registered.
		this.uriHandlers.addAll(uriHandlers);
	}

}
