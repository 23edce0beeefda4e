/*
 * Wraps the Adjust SDK for the app. initialize configures and starts it. trackEvent attaches
 * common identifiers before sending each event. The Criteo methods inject search dates, products
 * and the logged-in user id through the AdjustCriteo plugin. onResume, onPause and appWillOpenUrl
 * forward activity lifecycle and URL opens to the SDK. Deferred deep links reported by Adjust are
 * kept in the public static receivedDeeplinkUri instead of being launched by the SDK.
 */
package com.ixnerex.analytics.adjust;

import android.content.Context;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.plugin.AdjustCriteo;
import com.adjust.sdk.plugin.CriteoProduct;
import com.ixnerex.AppLibApplication;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.analytics.google.AppGoogleAnalyticsHelper;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.concurrent.ExecutorUtils;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.analytics.upa.UpaContext;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

public class AppAdjustHelper implements AdjustHelper {

    public static final String ADJUST_CATEGORY = "adjust";
    /**
     * Parameter key under which the Google Analytics client id is sent.
     */
    private static final String CID = "cid";
    private static final Logger LOGGER = LoggerUtils.getLogger(AppAdjustHelper.class);
    /**
     * Null until the listener gets a non-null deferred deep link. A later deep link overwrites it.
     */
    public static String receivedDeeplinkUri;

    public void initialize(Context context) {

        String appToken = getAppToken();
        String environment = getEnvironment();

        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        // Adjust's delayed start holds back the first session and events by 8 seconds. This leaves
        // time for session callback parameters, such as the UPA id added below, to be set before
        // anything is sent.
        config.setDelayStart(8.0);
        // The UPA id lookup runs on an executor, so it may finish after Adjust.onCreate below. It
        // reaches the first session only if it completes within the start delay.
        addUpaIdForAdjustInstallEvent();
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                if(deeplink != null){
                    // The deep link is reported to the analytics sender under the adjust category
                    // before it is stored.
                    AbstractApplication.get().getAnalyticsSender().trackDeferredDeeplinkReceived(ADJUST_CATEGORY, deeplink.toString());
                    AppAdjustHelper.receivedDeeplinkUri = deeplink.toString();
                    LOGGER.warn("Adjust deeplink: " + AppAdjustHelper.receivedDeeplinkUri);
                }else{
                    AbstractApplication.get().getExceptionHandler().logWarningException("Received null deferred deeplink from Adjust");
                }
                // The deeplink is not launched by the Adjust SDK
                return false;
            }
        });
        Adjust.onCreate(config);
    }

    @Override
    public Boolean isEnabled() {
        return AppLibApplication.get().getAppContext().isAdjustEnabled();
    }

    @Override
    public AdjustEvent createAdjustEvent(String token) { return new AdjustEvent(token); }

    @Override
    public void trackEvent(AdjustEvent adjustEvent) {
        addCommonsParameters(adjustEvent);
        // Common parameters are added on every send. An event passed in twice therefore gets them
        // added twice.
        Adjust.trackEvent(adjustEvent);
    }

    private void addCommonsParameters(AdjustEvent adjustEvent) {
        // Every event gets the advertising id, plus UPA_ID and cid when they are available. Each
        // goes through addParameter as both a callback and a partner parameter.
        addParameter(adjustEvent, "IDFA", GooglePlayUtils.getAdvertisingId(CoreAndroidApplication.get()));
        String upaTrackerId = UpaContext.get().getSafeUpaTrackerId();
        if (upaTrackerId != null) {
            addParameter(adjustEvent, "UPA_ID", upaTrackerId);
        }
        AppGoogleAnalyticsHelper googleAnalyticsHelper = AppLibApplication.get().getGoogleAnalyticsHelper();
        // The client id is added only when a Google Analytics helper exists, reports itself
        // enabled and returns a non-blank id.
        if (googleAnalyticsHelper != null && googleAnalyticsHelper.isEnabled()) {
            String clientId = googleAnalyticsHelper.getClientId();
            if (StringUtils.isNotBlank(clientId)) {
                addParameter(adjustEvent, CID, clientId);
            }
        }
    }

    @Override
    public void addParameter(AdjustEvent adjustEvent, String key, String value) {
        // The same key and value go to both parameter sets, so callback receivers and partners see
        // identical data.
        adjustEvent.addCallbackParameter(key, value);
        adjustEvent.addPartnerParameter(key, value);
        LOGGER.debug("Adding Adjust parameter " + key + ": " + value);
    }

    @Override
    public String formatAdJustRetargetingDate(Date date) {
        // Produces a year-month-day string with zero-padded month and day, for example four
        // digits, a dash, two digits, a dash, two digits.
        return DateUtils.format(date, "yyyy-MM-dd");
    }

    @Override
    public String getSocialId() {
        // Returns the logged-in user's id. It returns an empty string, never null, when the
        // account module is unavailable or nobody is logged in. The Criteo methods use this value
        // as the customer id.
        if (AccountApi.isAvailable()) {
            IUser user = AccountApi.get().getDespegarUserManager().getCurrentUser();
            if (AccountApi.get().getDespegarUserManager().isUserLogged(user)) {
                return user.getId();
            }
        }
        return "";
    }

    private void addCriteoViewSearchDates(String stringCheckin, String stringCheckout) {
        // A check-in without a check-out becomes a one-date range: checkout copies checkin. A
        // blank check-in is passed through unchanged, whatever the check-out is.
        if (StringUtils.isNotBlank(stringCheckin) && StringUtils.isBlank(stringCheckout)) {
            stringCheckout = stringCheckin;
        }
        // These dates are set on the Criteo plugin as a whole rather than on one event object.
        AdjustCriteo.injectViewSearchDatesIntoCriteoEvents(stringCheckin, stringCheckout);
        LOGGER.debug("Adding Adjust parameter din: " + stringCheckin);
        LOGGER.debug("Adding Adjust parameter dout: " + stringCheckout);
    }

    @Override
    public synchronized void addCriteoViewListingParameter(AdjustEvent adjustEvent, String stringCheckin, String stringCheckout, List<String> productIds) {
        String customerId = getSocialId();
        addCriteoViewSearchDates(stringCheckin, stringCheckout);
        AdjustCriteo.injectViewListingIntoEvent(adjustEvent, productIds, customerId);
        LOGGER.debug("Adding Adjust parameter criteo_p: " + productIds);
        LOGGER.debug("Adding Adjust parameter customer_id: " + customerId);
    }

    @Override
    public synchronized void addCriteoViewProductParameter(AdjustEvent adjustEvent, String stringCheckin, String stringCheckout, String productId) {
        String customerId = getSocialId();
        addCriteoViewSearchDates(stringCheckin, stringCheckout);
        AdjustCriteo.injectViewProductIntoEvent(adjustEvent, productId, customerId);
        LOGGER.debug("Adding Adjust parameter criteo_p: " + productId);
        LOGGER.debug("Adding Adjust parameter customer_id: " + customerId);
    }

    @Override
    public synchronized void addCriteoCartParameter(AdjustEvent adjustEvent, String stringCheckin, String stringCheckout, List<String> productsIds) {
        String customerId = getSocialId();
        addCriteoViewSearchDates(stringCheckin, stringCheckout);
        AdjustCriteo.injectCartIntoEvent(adjustEvent, toCriteoProducts(productsIds), customerId);
        LOGGER.debug("Adding Adjust parameter criteo_p: " + productsIds);
        LOGGER.debug("Adding Adjust parameter customer_id: " + customerId);
    }

    @Override
    public synchronized void addCriteoTransactionConfirmedParameters(AdjustEvent adjustEvent, String stringCheckin, String stringCheckout, List<String> productsIds, String transactionId) {
        String customerId = getSocialId();
        addCriteoViewSearchDates(stringCheckin, stringCheckout);
        AdjustCriteo.injectTransactionConfirmedIntoEvent(adjustEvent, toCriteoProducts(productsIds), transactionId, customerId);
        LOGGER.debug("Adding Adjust parameter criteo_p: " + productsIds);
        LOGGER.debug("Adding Adjust parameter customer_id: " + customerId);
        LOGGER.debug("Adding Adjust parameter transaction_id: " + transactionId);
    }

    private List<CriteoProduct> toCriteoProducts(List<String> productsIds){
        List<CriteoProduct> result = Lists.newArrayList();
        if (productsIds != null) {
            for (String productId : productsIds) {
                // Each id becomes a product with price 1.0 and quantity 1, so only ids carry real
                // data. A null list yields an empty product list rather than failing.
                CriteoProduct product = new CriteoProduct(1.0F, 1, productId);
                result.add(product);
            }
        }
        return result;
    }

    public void appWillOpenUrl(Uri uri) {
        // Lets the SDK read attribution data from the opened URL.
        Adjust.appWillOpenUrl(uri);
        LOGGER.debug("tracking Adjust Uri open on Activity create  " + uri);
    }

    public void onResume() {
        Adjust.onResume();
        LOGGER.debug("tracking Adjust onResume() ");
    }

    public void onPause() {
        Adjust.onPause();
        LOGGER.debug("tracking Adjust onPause() ");
    }

    private String getEnvironment() {
        // Any build whose context is not the production environment reports to Adjust's sandbox.
        return AppLibApplication.get().getAppContext().isProductionEnvironment() ? "production" : "sandbox";
    }

    private String getAppToken() {
        // The app token follows the same variant flag as AdjustEventName.getToken, so the token
        // and the event tokens always come from one variant.
        return AppLibApplication.get().getAppContext().isDecolar() ? "YOUR_DECOLAR_ADJUST_APP_TOKEN" : "YOUR_DESPEGAR_ADJUST_APP_TOKEN";
    }

    private void addUpaIdForAdjustInstallEvent(){
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor. If no UPA id is available at that moment, no session
                // parameter is added and the lookup is not repeated.
                String upaTrackerId = UpaContext.get().getSafeUpaTrackerId();
                if (upaTrackerId != null) {
                    Adjust.addSessionCallbackParameter("UPA_ID", upaTrackerId);
                }
            }
        });
    }
}
