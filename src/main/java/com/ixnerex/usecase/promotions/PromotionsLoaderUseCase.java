/*
 * Refreshes the locally stored promotions. It downloads all discounts and thanks banners, keeps
 * those whose filters match this device and moment, and validates the price-changing ones through
 * the mobile API. It saves the survivors in the persisted PromotionsContainer and then broadcasts
 * a refresh. Every access to the container in this file is made under synchronized on
 * PromotionsContainer.class, a lock DisclaimerShownUseCase also takes. The per-discount
 * validations run between the two locked sections, so the lock is not held during those requests.
 * The static helpers build the use case from a country code, and optionally a discount token, and
 * queue it through UseCaseService.
 */
package com.ixnerex.usecase.promotions;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.filter.FilterField;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.domain.promotions.PromotionsContainer;
import com.ixnerex.service.MobileStaticService;
import com.ixnerex.service.response.DiscountsResponse;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

import java.util.Date;
import java.util.List;

public class PromotionsLoaderUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 6646886480577593171L;

    private String countryCode;

    private String discountToken;

    @Override
    protected void doExecute() {
        MobileStaticService service = new MobileStaticService();
        DiscountsResponse response = service.getDiscounts();

        List<Promotion> discounts = Lists.newArrayList();
        List<Promotion> validatedDiscounts = Lists.newArrayList();
        List<Promotion> thanksBanners = Lists.newArrayList();

        // setting up filter context
        FilterContext filterContext = new FilterContext();
        Date now = DateUtils.now();
        // START_DATE and END_DATE are both set to the current instant, so date filters are tested
        // against this moment.
        filterContext.putContextValue(FilterField.START_DATE, now);
        filterContext.putContextValue(FilterField.END_DATE, now);
        filterContext.putContextValue(FilterField.COUNTRY_CODE, countryCode);
        filterContext.putContextValue(FilterField.CARRIER, AndroidUtils.getSimOperatorName());
        filterContext.putContextValue(FilterField.DEVICE_MANUFACTURER, AndroidUtils.getDeviceManufacturer());
        filterContext.putContextValue(FilterField.DEVICE_MODEL, AndroidUtils.getDeviceModel());
        filterContext.putContextValue(FilterField.INSTALLATION_SOURCE, AndroidApplication.get().getInstallationSource());
        filterContext.putContextValue(FilterField.MIN_APP_VERSION, AndroidUtils.getVersionCode());
        filterContext.putContextValue(FilterField.PROFILE_COMPLETE, SocialUtils.getCurrentUser().isProfileCompleted());
        // The new token is stored before filtering, so a coupon just entered already counts when
        // discounts are matched.
        addDiscountToken(filterContext, discountToken);
        Repository<PromotionsContainer> repo;
        PromotionsContainer discountsContainer;
        synchronized (PromotionsContainer.class) {
            repo = AndroidApplication.get().getRepositoryInstance(PromotionsContainer.class);
            discountsContainer = repo.getUniqueInstance();
            // A missing container is replaced by a new one so filtering still works on a first
            // run; addDiscountToken skips a missing container, so a token given on such a run is
            // neither stored nor used for matching.
            if (discountsContainer == null) {
                discountsContainer = new PromotionsContainer();
            }
            discounts = discountsContainer.filterDiscounts(response.getDiscounts(), filterContext);
            thanksBanners = discountsContainer.filterThanksBanners(response.getThanksBanners(), filterContext);
            
        }

        // Now let's validate these discounts
        for (Promotion discount : discounts) {
            // Price-changing discounts are validated with a total amount of 1 and a quotation of 1
            // in the discount's own currency; only those that do not finish failed are kept, and
            // all others pass straight through.
            if (discount.modifiesPrices()) {
                // lets validate it first
                DiscountVerificationUseCase validationUseCase = new DiscountVerificationUseCase();
                validationUseCase.setDiscountId(discount.getId());
                validationUseCase.setBeneficiary(AndroidUtils.getDeviceUUID());
                validationUseCase.setCurrency(discount.getCurrencyCode());
                validationUseCase.setCountryId(this.countryCode);
                validationUseCase.setProducts(discount.getProductTypes());
                validationUseCase.setQuotation(1F);
                validationUseCase.setTotalAmount(1F);
                // run is called inline and its outcome is read right after, so validations happen
                // here one at a time, one request per discount.
                validationUseCase.run();
                // if it was valid as $1 then probably it is valid also as the original
                // amount
                if (!validationUseCase.isFinishFailed()) {
                    validatedDiscounts.add(discount);
                }
            } else {
                // it doesn't modify prices, so it is valid for sure
                validatedDiscounts.add(discount);
            }
        }

        // Both lists are replaced wholesale, so discounts that were filtered out or failed
        // validation drop out of the stored set.
        synchronized (PromotionsContainer.class) {
            discountsContainer.setDiscounts(validatedDiscounts);
            discountsContainer.setThanksBanners(thanksBanners);
            repo.update(discountsContainer);
        }
        // Sent after the update so that receivers see the newly stored discounts.
        PromotionsLoaderFragment.sendRefreshDiscountBroadcast();
    }

    /**
     * Appends the coupon to the stored token collection and persists it, then puts the whole
     * collection, not just the new token, into the context; without a container, no DISCOUNT_TOKEN
     * value is set.
     */
    private void addDiscountToken(FilterContext filterContext, String coupon) {
        synchronized (PromotionsContainer.class) {
        Repository<PromotionsContainer> repo = AndroidApplication.get().getRepositoryInstance(PromotionsContainer.class);
        PromotionsContainer discountsContainer = repo.getUniqueInstance();
        if (discountsContainer != null) {
            if (coupon != null) {
                discountsContainer.getDiscountsTokens().add(coupon);
                repo.update(discountsContainer);
            }
            filterContext.putContextValue(FilterField.DISCOUNT_TOKEN, discountsContainer.getDiscountsTokens());
        }
        }

    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDiscountToken(String discountToken) {
        this.discountToken = discountToken;
    }

    /**
     * Takes the country code from the persisted current configuration and delegates to
     * updateDiscounts(String).
     */
    public static void updateDiscounts() {
        CurrentConfiguration currentConfiguration = AndroidApplication.get().getRepositoryInstance(CurrentConfiguration.class).getUniqueInstance();
        updateDiscounts(currentConfiguration.getCountryCode());
    }

    /**
     * Like updateDiscounts, but it also passes a token, which is stored and used for matching
     * during execution.
     */
    public static void updateDiscountsWithDiscountToken(String discountToken) {
        PromotionsLoaderUseCase useCase = new PromotionsLoaderUseCase();
        CurrentConfiguration currentConfiguration = AndroidApplication.get().getRepositoryInstance(CurrentConfiguration.class).getUniqueInstance();
        useCase.setCountryCode(currentConfiguration.getCountryCode());
        useCase.setDiscountToken(discountToken);
        UseCaseService.execute(useCase);
    }

    /**
     * Queues a refresh for the given country, with no token.
     */
    public static void updateDiscounts(String countryCode) {
        PromotionsLoaderUseCase useCase = new PromotionsLoaderUseCase();
        useCase.setCountryCode(countryCode);
        UseCaseService.execute(useCase);
    }

}
