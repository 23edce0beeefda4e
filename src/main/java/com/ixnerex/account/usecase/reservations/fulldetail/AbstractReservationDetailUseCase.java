/*
 * Base for reservation detail use cases. doExecute resolves the social id, asks the subclass for
 * the reservation, then resolves its currency with the site's localized mask. Callers set the
 * transaction id, product type and configuration before execution and read reservation and
 * currency afterwards.
 */
package com.ixnerex.account.usecase.reservations.fulldetail;

import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.Currency;
import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.account.repository.AccountRepositoryManager;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;

public abstract class AbstractReservationDetailUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 5483362970614717307L;
    

    private IReservation reservation;
    /**
     * Stays null unless a configuration was set before execution, because the currency lookup is
     * skipped without one.
     */
    private ICurrency currency;
    private String socialId;
    private String transactionId;
    
    private CurrentConfiguration currentConfiguration;
    private ProductType productType;

    @Override
    protected void doExecute() {
        DespegarUserManager userManager = AccountDespegarUserManager.get();
        IUser currentUser = userManager.getCurrentUser();
        // The id is copied only for a non-anonymous user with an id. Otherwise any value given
        // through setSocialId is kept.
        if (currentUser != null && currentUser.getId() != null && !AccountDespegarUserManager.get().isAnonymousUser(currentUser.getId())) {
            socialId = currentUser.getId();
        }

        // Requests cache-first data, but each subclass chooses whether to honour the strategy.
        reservation = getReservation(CachingStrategy.CACHE_FIRST);
        fillReservationCurrencyCode(reservation);
    }

    private void fillReservationCurrencyCode(IReservation reservation) {
        if (currentConfiguration != null) {
            Repository<Currency> currencyRepository = AccountRepositoryManager.get().getRepositoryInstance(Currency.class);
            // The reservation's currency code selects the repository entry, which is then
            // localized for the current site.
            currency = getCurrencyWithLocalizedMask(currencyRepository.get(reservation.getCurrencyCode()));
        }
    }

    private Currency getCurrencyWithLocalizedMask(Currency currency) {
        String localizedCurrencyMask = currentConfiguration.getSiteConfiguration().getCurrencyMask(currency.getId());
        Currency localizedCurrency;
        // If the site has no mask for this currency, or the same one, the repository object is
        // returned as is. For example, an empty mask yields the original.
        if (StringUtils.isEmpty(localizedCurrencyMask) || localizedCurrencyMask.equals(currency.getMask())) {
            localizedCurrency = currency;
        } else {
            // A different mask yields a new Currency with the same id and ratio. The mask is
            // stored as its symbol, and the repository entry is left untouched.
            localizedCurrency = new Currency();
            localizedCurrency.setId(currency.getId());
            localizedCurrency.setSymbol(localizedCurrencyMask);
            localizedCurrency.setRatio(currency.getRatio());
        }
        return localizedCurrency;
    }

    public abstract IReservation getReservation(CachingStrategy cachingStrategy);

    public IReservation getReservation() {
        return reservation;
    }

    public ICurrency getCurrency() {
        return currency;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
    
	public void setProductType(ProductType productType) {
    	this.productType = productType;
    }
    
    public ProductType getProductType() {
    	return this.productType;
	}

	public String getSocialId() {
		return socialId;
	}

	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}

}
