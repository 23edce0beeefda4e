/*
 * Declares the calls for sending Google Analytics events and social interactions and for adding
 * and checking common custom dimensions by index.
 */
package com.ixnerex.commons.analytics;

import com.ixnerex.commons.social.SocialAction;

import java.util.Map;

public interface GoogleAnalyticsHelper {

    void sendSocialInteraction(AccountType accountType, SocialAction socialAction, String contentUrl);

    Boolean isEnabled();

    void addCommonCustomDimension(String index, String value);

    void sendEvent(String category, String action, String label);

    /**
     * The overloads add, in turn, a non-interaction flag, a numeric value with metrics, and an
     * open-session flag.
     */
    void sendEvent(String category, String action, String label, Boolean nonInteraction);

    void sendEvent(String category, String action, String label, Long value, Map<String, String> metrics);

    void sendEvent(String category, String action, String label, Long value, Map<String, String> metrics, Boolean openSession);

    Boolean hasCommonCustomDimension(String index);
}
