/*
 * Turns an incoming link into an Intent and can also start it. A shared prefix matcher picks the
 * handler for the URI. When nothing matches, the no-match handler still supplies the intent and a
 * warning is logged. Any exception while parsing or handling falls back to the home screen intent.
 * On both paths the discounttoken query parameter is copied into the intent and passed to the
 * promotions use case. startActivityFromUri also tags the intent with its loading source and
 * reports the open to analytics.
 */
package com.ixnerex.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.analytics.AppLoadingSource;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.usecase.promotions.PromotionsLoaderUseCase;

import org.slf4j.Logger;

public class UriMapper {
	
    private static final String DISCOUNT_TOKEN_PARAMETER = "discounttoken";
	private static final Logger LOG = LoggerUtils.getLogger(UriMapper.class);
    /**
     * Built once when the class loads and shared by every call. Handlers are registered in the
     * order listed in buildPathMatcher.
     */
    private static final PathPrefixMatcher PATH_PREFIX_MATCHER = buildPathMatcher();

    private static PathPrefixMatcher buildPathMatcher() {
        PathPrefixMatcher matcher = new PathPrefixMatcher();
        // Used as the handler when no registered prefix fits. getIntentFromUri detects it with
        // isNoMatchObject.
        matcher.setNoMatchObject(new NoMatchUriHandler());
        matcher.addUriHandler(new DetailsHotelUriHandler());
        matcher.addUriHandler(new HotelListUriHandler());
        matcher.addUriHandler(new HotelSearchUriHandler());
        matcher.addUriHandler(new FlightListUriHandler());
        matcher.addUriHandler(new FlightSearchUriHandler());
        matcher.addUriHandler(new CarsResultUriHandler());
        matcher.addUriHandler(new CarSearchUriHandler());
        matcher.addUriHandler(new HomeUriHandler());
        matcher.addUriHandler(new AirlineUriHandler());
        return matcher;
    }

    public static void startActivityFromUri(Context context, CurrentConfiguration currentConfiguration, Uri uri) {
        Intent intent = getIntentFromUri(context, currentConfiguration, uri);
        // Any scheme beginning with http, such as http or https, counts as a URL open. Every other
        // scheme counts as a deep link.
        AppLoadingSource source = uri.getScheme().startsWith("http") ? AppLoadingSource.URL : AppLoadingSource.DEEPLINK;
        source.flagIntent(intent);
        // Reduces the target class name to its last dotted segment for analytics. For example,
        // .ui.home.HomeActivity becomes HomeActivity, and a name with no dot is kept as is.
        String className = intent.getComponent().getShortClassName();
        int index = className.lastIndexOf('.');
        if (index != -1) {
            className = className.substring(index + 1);
        }
        AndroidApplication.get().getAnalyticsSender().trackUriOpen(uri, source.getName(), className);
        context.startActivity(intent);
    }

    /**
     * A null string goes straight to the home intent with no warning. A parse or handling
     * exception is logged and also falls back to home.
     */
    public static Intent getIntentFromUri(Context context, CurrentConfiguration currentConfiguration, String uri) {
        try {
            if (uri != null) {
                return getIntentFromUri(context, currentConfiguration, Uri.parse(uri));
            }
            return createDefaultIntent(context, currentConfiguration, uri);
        } catch (Exception exception) {
            AndroidApplication.get().getExceptionHandler().logHandledException("Error parsing Uri: " + uri, exception);
            Intent intent = createDefaultIntent(context, currentConfiguration, uri);
            return intent;
        }
    }
    
    private static Intent getIntentFromUri(Context context, CurrentConfiguration currentConfiguration, Uri uri) {
        Intent intent = null;
        try {
            boolean handled = false;
            UriHandler<?> handler = PATH_PREFIX_MATCHER.match(uri);
            intent = handler.getStartIntent(context, currentConfiguration, uri);
            // The handler's intent is used even when it comes from the no-match object. This flag
            // only chooses between the warning and the debug log.
            handled = !PATH_PREFIX_MATCHER.isNoMatchObject(handler);
            if (uri != null) {
	            // A bare site root on these hosts, with no path segments, is treated as handled,
	            // so it is not reported as a parse error.
	            boolean emptyPath = uri.toString().startsWith("http://mobile.ixnerex.com") || 
	            					uri.toString().startsWith("https://mobile.ixnerex.com") ||
	            					uri.toString().startsWith("http://mobile.decolar.com") ||
	            					uri.toString().startsWith("https://mobile.decolar.com");
	            if ( uri != null && emptyPath && uri.getPathSegments().size() == 0) {
	                handled = true;
	            }
            }
            if (!handled) {
                AbstractApplication.get().getExceptionHandler().logWarningException("Error parsing Uri: " + uri.toString());
            } else {
            	LOG.debug("Handled Uri: " + uri.toString());
            }
            // Runs whether or not a handler matched, so a discount token in an unmatched link
            // still reaches the intent and the promotions loader.
            handleDiscountToken(uri, intent);
            return intent;
        } catch (Exception exception) {
            // The fallback goes through createDefaultIntent, which logs a further warning for the
            // same URI.
            AndroidApplication.get().getExceptionHandler().logHandledException("Error parsing Uri: " + uri.toString(), exception);
            Intent defaultIntent = createDefaultIntent(context, currentConfiguration, uri);
            handleDiscountToken(uri, defaultIntent);
            return defaultIntent;
        }
    }

    /**
     * Copies the discounttoken query parameter into the discountToken extra and forwards it to the
     * promotions use case. When the parameter is absent, the value is null.
     */
    private static void handleDiscountToken(Uri uri, Intent intent) {
        String discountToken = uri.getQueryParameter(DISCOUNT_TOKEN_PARAMETER);
        intent.putExtra("discountToken", discountToken);
        PromotionsLoaderUseCase.updateDiscountsWithDiscountToken(discountToken);
    }

    /**
     * Keeps a null Uri as a null string, so the string overload skips the warning.
     */
    private static Intent createDefaultIntent(Context context, CurrentConfiguration currentConfiguration, Uri uri) {
        String uriString = null;
        if (uri != null) {
            uriString = uri.toString();
        }
        return createDefaultIntent(context, currentConfiguration, uriString);
    }

    /**
     * Always returns the home screen start intent. The uri is used only in the warning message.
     */
    private static Intent createDefaultIntent(Context context, CurrentConfiguration currentConfiguration, String uri) {
        Intent defaultIntent = HomeActivity.getStartIntent(context, currentConfiguration);
        
        // A null uri is not logged as a warning
        if(uri != null){
        	AbstractApplication.get().getExceptionHandler().logWarningException("Error parsing Uri: " + uri);
        }
        return defaultIntent;
    }
    

}
