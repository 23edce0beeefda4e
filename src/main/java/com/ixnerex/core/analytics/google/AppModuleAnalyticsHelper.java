/*
 * Declares the analytics calls a module's tracker makes: a transaction tied to a module and its
 * revenue, six sendEvent overloads that grow from action and label up to category, value, custom
 * dimensions and the non-interaction flag, social interactions, common custom dimensions, the
 * enabled check and the user id.
 */
package com.ixnerex.core.analytics.google;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.social.SocialAction;

import java.util.Map;

/**
 * The Google Analytics helper that a module's tracker gets: events go under the module's category
 * unless another is given.
 */
public interface AppModuleAnalyticsHelper {

    void sendTransaction(String checkoutId, AppModule appModule, Double revenue, Map<String, String> customDimensions);

    void sendEvent(String action, String label);

    void sendEvent(String categoryOrSufix, String action, String label);

    void sendEvent(String categoryOrSufix, String action, String label, Boolean nonInteractionHit);

    void sendEvent(String action, String label, Long value, Map<String, String> customDimensions);

    void sendEvent(String categoryOrSufix, String action, String label, Long value, Map<String, String> customDimensions);

    void sendEvent(String categoryOrSufix, String action, String label, Long value, Map<String, String> customDimensions, Boolean nonInteractionHit);

    void sendSocialInteraction(AccountType accountType, SocialAction socialAction, String socialTarget);

    /**
     * Pairs with addCommonCustomDimension below; both key the dimension by its name.
     */
    Boolean hasCommonCustomDimension(String dimensionName);

    void addCommonCustomDimension(String dimensionName, String dimension);

    Boolean isEnabled();

    void setUserId(String id);
}
