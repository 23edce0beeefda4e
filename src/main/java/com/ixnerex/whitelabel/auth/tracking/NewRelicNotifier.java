/*
 * Lazily created singleton that forwards breadcrumbs and exceptions to a BreadcrumbTracker
 * supplied through the static init. Each breadcrumb can be enriched with attributes read from the
 * app environment: caller class, upa, uow, site, language and client info, with missing values
 * replaced by "unspecified". Calls need an order: init first, then setEnabled(true), because
 * enabling with no tracker leaves tracking off. The breadcrumb methods drop messages while
 * disabled, whereas trackException and logHandledException do not check the flag. Exceptions
 * raised inside the breadcrumb and exception tracking bodies are caught and logged as warnings
 * rather than thrown.
 */
package com.ixnerex.whitelabel.auth.tracking;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.config.BreadcrumbTracker;
import com.ixnerex.whitelabel.auth.api.config.Environment;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewRelicNotifier {
    private static final Logger LOGGER = LoggerFactory.getLogger(NewRelicNotifier.class.getSimpleName());
    /**
     * Static and shared, set only by init; setEnabled refuses to turn tracking on while it is
     * still null.
     */
    private static BreadcrumbTracker breadcrumbTracker;
    /**
     * Off by default, so nothing is tracked until setEnabled(true) succeeds.
     */
    private Boolean isEnabled = Boolean.FALSE;

    private static NewRelicNotifier INSTANCE;

    private NewRelicNotifier() {

    }

    private void addAttribute(Map<String, Object> attributes, String key, Object value) {
        try {
            attributes.put(key, value);
        } catch (Exception e) {
            LOGGER.error(key, e.getMessage());
        }
    }

    private Map<String, Object> attributes(Object calledFrom) {
        Map<String, Object> attributes = new HashMap<>();

        // The environment is read on every call, so the attributes reflect the configuration at
        // tracking time.
        Environment environment = AuthApi.get().getAppConfig().getEnvironment();

        String uow = environment.getUow();
        String userCountry = environment.getSite();
        String userLanguage = environment.getLanguage();
        String clientInfo = environment.getClientInfo();

        addAttribute(attributes, "ath_instance", calledFrom.getClass().getName());
        addAttribute(attributes, "ath_upa", environment.getUpaId());
        addAttribute(attributes, "ath_uow", uow != null ? uow : "unspecified");
        addAttribute(attributes, "ath_country", userCountry != null ? userCountry : "unspecified");
        addAttribute(attributes, "ath_language", userLanguage != null ? userLanguage : "unspecified");
        addAttribute(attributes, "ath_client_info", clientInfo != null ? clientInfo : "unspecified");

        return attributes;
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static NewRelicNotifier get() {
        if (INSTANCE == null) {
            INSTANCE = new NewRelicNotifier();
        }

        return INSTANCE;
    }

    public static void init(BreadcrumbTracker defaultTracker) {
        breadcrumbTracker = defaultTracker;
    }

    public void logHandledException(Exception exception) {
        breadcrumbTracker.logHandledException(exception);
    }

    public void setEnabled(Boolean enabled) {
        // Enabling is refused when init has not supplied a tracker; disabling always goes through.
        if (enabled && breadcrumbTracker == null) {
            LOGGER.warn("NewRelicNotifier cannot be enabled because breadcrumbTracker is null. The method " +
                    "NewRelicNotifier.init(BreadcrumbTracker breadcrumbTracker) method must be called to configure it previously");
            isEnabled = Boolean.FALSE;
            return;
        }

        isEnabled = enabled;
    }

    public void trackBreadcrumb(Object calledFrom, String action, Object... params) {
        if (!isEnabled) {
            // The message is still formatted for the debug log, and this happens before and
            // outside the try block below.
            LOGGER.debug("Disabled NR tracking try to track breadcrumb: {}", String.format(action, params));
            return;
        }

        try {
            Map<String, Object> attributes = attributes(calledFrom);
            // action is a format pattern: ("Failed: %s", "timeout") gives "Failed: timeout".
            String message = String.format(action, params);
            breadcrumbTracker.trackBreadcrumb(message, attributes);
            LOGGER.debug("Tracked breadcrumb to NR: {}", attributes);
        } catch (Exception e) {
            LOGGER.warn("Can't perform NR Breadcrumb tracking.");
        }
    }

    /**
     * Sends a ready-made message with caller-supplied attributes, without adding the environment
     * attributes.
     */
    public void trackBreadcrumb(String message, Map<String, Object> attributes) {
        if (!isEnabled) {
            LOGGER.debug("Disabled NR tracking try to track breadcrumb: {}", String.format(message, attributes));
            return;
        }

        try {
            breadcrumbTracker.trackBreadcrumb(message, attributes);
            LOGGER.debug("Tracked breadcrumb to NR: {}", attributes);
        } catch (Exception e) {
            LOGGER.warn("Can't perform NR Breadcrumb tracking.");
        }
    }

    /**
     * Like the first overload, but also tags the caller method name as ath_caller, defaulting to
     * "unspecified". Unlike it, this overload writes no success debug log.
     */
    public void trackBreadcrumb(Object calledFrom, String calledMethod, String action, Object... params) {
        if (!isEnabled) {
            LOGGER.debug("Disabled NR tracking try to track breadcrumb: {}", String.format(action, params));
            return;
        }

        try {
            Map<String, Object> attributes = attributes(calledFrom);
            addAttribute(attributes, "ath_caller", calledMethod != null ? calledMethod : "unspecified");
            String message = String.format(action, params);
            breadcrumbTracker.trackBreadcrumb(message, attributes);
        } catch (Exception e) {
            LOGGER.warn("Can't perform NR Breadcrumb tracking.");
        }
    }

    /**
     * Ignores the enabled flag. Environment attributes are built first and the caller's are merged
     * over them, so a caller key such as ath_uow replaces the default value.
     */
    public void trackException(Exception exception, String errorCode, String message, Map<String, Object> attributes) {
        try {
            // errorCode is passed as the caller object, so ath_instance here reads
            // java.lang.String. A null errorCode throws inside attributes, and the catch below
            // turns that into a warning.
            Map<String, Object> ath_attributes = attributes(errorCode);
            if (attributes != null) {
                ath_attributes.putAll(attributes);
            }

            breadcrumbTracker.trackException(exception, errorCode, message, ath_attributes);
            LOGGER.debug("Tracing Exception to NR: {}", ath_attributes);
        } catch (Exception e) {
            LOGGER.warn("Can't perform NR Exception.");
        }
    }
}
