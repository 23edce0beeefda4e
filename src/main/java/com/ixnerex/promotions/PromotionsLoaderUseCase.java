/*
 * Loads promotions for one country from the mobile API service, drops those already marked as
 * used, optionally validates each promotion's coupon for this device, and reports the result to
 * PromotionsContainerManager as completed, canceled or failed. Each created instance takes the
 * next loading id; a service-run load whose id is no longer the latest, or any load whose country
 * no longer matches the site, counts as expired. Expiry is checked again after each network step,
 * so a late result never replaces promotions from a newer load or another country.
 */
package com.ixnerex.promotions;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;
import com.ixnerex.promotions.service.PromotionsMobileApiService;

import java.util.List;

import org.slf4j.Logger;

class PromotionsLoaderUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 6646886480577593171L;
    private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsLoaderUseCase.class);
    /**
     * Shared counter of created loads; volatile because isObsolete reads it without the lock that
     * increments it.
     */
    private static volatile long lastPromotionLoadingId = 0L;

    private boolean runAsService;
    private String countryCode;
    private long promotionLoadingId;

    @Override
    protected void doExecute() {        
        PromotionsContainerManager promotionsManager = PromotionsContainerManager.get();
        try {
            // A null country skips the load and goes straight to the cancellation report.
            if ((countryCode != null) && (!isExpired())) {
                // During a synchronous load the manager's monitor is already held by this thread
                // and the in-flight timeout was just set, so this read does not start another
                // load.
                PromotionsContainer promotionsContainer = promotionsManager.getPromotionsContainer();
                PromotionsMobileApiService promotionsService = getPromotionsMobileApiService();
                // Stored tokens and used coupons are sent so the service can return token-based
                // promotions and leave used coupons out.
                List<Promotion> promotions = promotionsService.getPromotions(promotionsContainer.getDiscountsTokens(), promotionsContainer.getUsedCoupons());
                // Se filtran las que ya estan marcadas como utilizadas.
                promotions = promotionsContainer.removeMarkedAsUsedPromotions(promotions);
                List<Promotion> validatedPromotions = Lists.newArrayList();
                if (!isExpired()) {
                    String deviceCode = AndroidUtils.getDeviceUUID();
                    for (Promotion promotion : promotions) {
                        // Only promotions with a discount are validated, and only when validation
                        // is enabled; a failed validation drops just that promotion.
                        if (promotion.hasDiscount() && PromotionsAppModule.get().getPromotionsAppContext().isPromotionCouponValidationEnabled()) {
                            if (validateDiscount(promotion, deviceCode)) {
                                validatedPromotions.add(promotion);
                            }
                        } else {
                            validatedPromotions.add(promotion);
                        }
                    }
                    if (!isExpired()) {
                        promotionsManager.onPromotionLoadCompleted(countryCode, validatedPromotions);
                        return;
                    }
                }
            }
            // Reached when the country is null or the load expired at any check; isObsolete tells
            // the manager whether a newer load caused it.
            promotionsManager.onPromotionLoadCanceled(countryCode, isObsolete());
        } catch (Exception originalException) {
            promotionsManager.onPromotionLoadFailed(countryCode);
            // The manager is told first so it can set the retry backoff, then the exception
            // propagates to the use case runner.
            throw originalException;
        }        
    }
    
    protected void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    
    protected void setPromotionLoadingId(long promotionLoadingId) {
        this.promotionLoadingId = promotionLoadingId;
    }
    
    protected void setRunAsService(boolean runAsService) {
        this.runAsService = runAsService;
    }

    private boolean isCountryChanged() {
        // Compared with the site at call time, so a site change during the network calls cancels
        // the load.
        return !countryCode.equals(CoreAndroidApplication.get().getSite());
    }
    
    private boolean isObsolete() {
        // Only service loads can become obsolete; a synchronous load still takes a new id, which
        // makes earlier service loads obsolete.
        return runAsService && promotionLoadingId != lastPromotionLoadingId;
    }
    
    private boolean isExpired() {
        return isObsolete() || isCountryChanged();
    }
    
    private PromotionsMobileApiService getPromotionsMobileApiService() {
        return new PromotionsMobileApiService();
    }

    /**
     * Any exception from the validation call marks the coupon invalid instead of failing the whole
     * load.
     */
    private boolean validateDiscount(Promotion promotion, String deviceCode) {
        boolean isValid = true;
        IDiscount discount = promotion.getDiscount();
        try {
            getPromotionsMobileApiService().validateDiscount(discount.getCouponId(), deviceCode, discount.getCurrencyCode(), promotion.getProductTypes());
        } catch (Exception e) {
            isValid = false;
            LOGGER.trace("Promotion :" + promotion.getId() + " with Coupon Id :" + discount.getCouponId() + " validity [FAILED]");
        }
        return isValid;
    }

    static void startServiceForPromotionsLoad(String countryCode) {
        PromotionsLoaderUseCase promotionsLoaderUseCase = createPromotionsLoaderUseCase(countryCode, true);
        UseCaseService.execute(promotionsLoaderUseCase);
    }
    
    static void startSyncPromotionsLoad(String countryCode) {
        PromotionsLoaderUseCase useCase = createPromotionsLoaderUseCase(countryCode, false);
        useCase.run();
        if (useCase.isFinishFailed()) {
            // The synchronous run reports its own failure here, because the exception does not
            // reach the caller.
            AbstractApplication.get().getExceptionHandler().logHandledException(useCase.getAbstractException());
        }
    }
    
    private static PromotionsLoaderUseCase createPromotionsLoaderUseCase(String countryCode, boolean runAsService) {
        PromotionsLoaderUseCase promotionsLoaderUseCase = new PromotionsLoaderUseCase();
        promotionsLoaderUseCase.setCountryCode(countryCode);
        // Taking the next id right away marks every earlier service load as obsolete.
        long promotionLoadingId = getNextPromotionLoadingId();
        promotionsLoaderUseCase.setPromotionLoadingId(promotionLoadingId);
        promotionsLoaderUseCase.setRunAsService(runAsService);        
        return promotionsLoaderUseCase;
    }
    
    private static synchronized long getNextPromotionLoadingId() {
        // Synchronized so concurrent creations never get the same id.
        return ++lastPromotionLoadingId;
    }

}
