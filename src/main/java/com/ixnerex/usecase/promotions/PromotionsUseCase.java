/*
 * Loads the single stored promotions container, checks its discounts against the device and user
 * context, and saves it back when the check or a new discount token changed it. The caller may set
 * a discount token before running, and reads the container and the notify flag afterwards. All
 * repository work happens under the PromotionsContainer class lock, which
 * TrackDiscountShownUseCase also takes, so their read-modify-write cycles on the same container do
 * not interleave.
 */
package com.ixnerex.usecase.promotions;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.filter.FilterField;
import com.ixnerex.domain.promotions.PromotionsContainer;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

public class PromotionsUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -911695953677807989L;
	
	private PromotionsContainer discountsContainer;
	/**
	 * Null until doExecute runs; after that, true whenever a stored container was found and false
	 * otherwise.
	 */
	private Boolean shouldNotifyDiscounts;
	
	private String discountToken;

	@Override
	protected void doExecute() {
		synchronized (PromotionsContainer.class) {
			Repository<PromotionsContainer> repository = AppLibApplication.get().getRepositoryInstance(PromotionsContainer.class);
			discountsContainer = repository.getUniqueInstance();
			
			if (discountsContainer != null) {
				Repository<CurrentConfiguration> currentConfigurationRepository = AppLibApplication.get().getRepositoryInstance(CurrentConfiguration.class);
				
				FilterContext filterContext = new FilterContext();
				filterContext.putContextValue(FilterField.COUNTRY_CODE, currentConfigurationRepository.getUniqueInstance().getCountryCode());
				filterContext.putContextValue(FilterField.CARRIER, AndroidUtils.getSimOperatorName());
				filterContext.putContextValue(FilterField.MIN_APP_VERSION, AndroidUtils.getVersionCode());
				filterContext.putContextValue(FilterField.PROFILE_COMPLETE, SocialUtils.getCurrentUser().isProfileCompleted());
				
				// A supplied token is appended to the container's own token list, so it is part of
				// the filter context below and is also persisted by the update.
				if(discountToken != null) {					
					discountsContainer.getDiscountsTokens().add(discountToken);
				}
				filterContext.putContextValue(FilterField.DISCOUNT_TOKEN, discountsContainer.getDiscountsTokens());
				
				Boolean allValid = discountsContainer.validateDiscounts(filterContext);
				
				// Saving is skipped only when every discount passed and no token was added. For
				// example, a null token with validateDiscounts returning true leaves the
				// repository untouched.
				if (!allValid || discountToken != null) {
					repository.update(discountsContainer);
				}
				
				shouldNotifyDiscounts = true;
			} else {
				shouldNotifyDiscounts = false;
			}
		}
	}
	
	public PromotionsContainer getDiscountsContainer() {
		return discountsContainer;
	}
	
	public Boolean shouldNotifyDiscounts() {
		return shouldNotifyDiscounts;
	}
	
	public void setDiscountToken(String discountToken) {
		this.discountToken = discountToken;
	}
}
