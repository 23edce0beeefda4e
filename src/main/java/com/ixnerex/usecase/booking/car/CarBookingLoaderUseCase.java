/*
 * Starts a server-side car checkout for a chosen category offer, then works out the currencies and
 * booking-form definition the checkout screen needs. Callers must set the car search, category
 * sub-item, search hash and search version before execution, because innerExecute reads all four.
 * innerExecute stores the checkout session, the payment-at-destination currency and the input
 * definition. Most getters and the overridden hooks read these fields, so they expect a completed
 * run. Running it can also change the search's checkout currency and refresh and persist a stored
 * currency.
 */
package com.ixnerex.usecase.booking.car;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.persistence.SyncMetadata;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.CarBookingInputDefinitionMetadata;
import com.ixnerex.domain.car.AgePolicy;
import com.ixnerex.domain.car.CarCategorySubItem;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CheckoutSession;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentalTime;
import com.ixnerex.domain.car.StartCheckoutContext;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.service.UserAgentGenerator;
import com.ixnerex.usecase.booking.AbstractBookingLoaderUseCase;

import java.util.List;

public class CarBookingLoaderUseCase extends AbstractBookingLoaderUseCase {
	
	
    private static final long serialVersionUID = 3353261628096621585L;
    
	/**
	 * Shared with the caller: innerExecute may replace its checkout currency, and its currencies
	 * may be reused as the payment-at-destination currency.
	 */
	private CarSearch carSearch;
    private CarCategorySubItem carCategorySubItem;
    private CarBookingInputDefinitionMetadata carInputDefinitionMetadata;
    private CheckoutSession checkoutSession;
    private Currency paymentAtDestinationCurrency;
    /**
     * Together with searchVersion, identifies the originating search in the StartCheckoutContext
     * sent to the server.
     */
    private int searchHash;
    private int searchVersion;
    
    
    @Override
    protected void innerExecute() {
        // The id of the currency selected in the search is sent to the server, and the country
        // code feeds both the user agent and the input definition.
        String selectedCurrency = carSearch.getCurrency().getId();
        String countryCode = getCurrentConfiguration().getCountryCode();
        
        // The checkout request identifies the search by hash and version and the chosen offer by
        // its hash and encoded form.
        StartCheckoutContext startCheckoutContext = new StartCheckoutContext(searchHash, searchVersion, 
        														carCategorySubItem.getHash(), carCategorySubItem.getEncoded(), selectedCurrency);
        startCheckoutContext.setUserAgent(UserAgentGenerator.buildUserAgentParameters(countryCode));

        checkoutSession = AndroidApplication.getMobileApiService().startCarCheckout(startCheckoutContext);
        
        // A null or non-OK session aborts the run before any currency or form metadata is
        // resolved.
        if (checkoutSession == null || ! checkoutSession.isOkResponse()) {
            throw new UnexpectedException("Unexpected server error");
        }
        String prePaymentCurrencyCode = checkoutSession.getPrePaymentCurrency();
        // The comparison ignores case, so a reported "usd" against a stored "USD" keeps the
        // current instance. Only a real difference swaps in the repository currency, which changes
        // the shared CarSearch.
        if (prePaymentCurrencyCode != null && !prePaymentCurrencyCode.equalsIgnoreCase(carSearch.getCheckoutCurrency().getId())){
            Repository<Currency> currencyRepository = AndroidApplication.get().getRepositoryInstance(Currency.class);
            carSearch.setCheckoutCurrency( currencyRepository.get(prePaymentCurrencyCode) );
        }

        String paymentAtDestinationCurrencyid = checkoutSession.getPaymentAtDestinationCurrency();
        // Already loaded currencies are preferred over a repository lookup, and these checks use
        // case-sensitive equals. For example, with search currency ARS, checkout currency USD and
        // destination id USD, the checkout currency instance is reused.
        if (carSearch.getCurrency().getId().equals(paymentAtDestinationCurrencyid)) {
            this.paymentAtDestinationCurrency = carSearch.getCurrency();
            
        } else if (carSearch.getCheckoutCurrency().getId().equals(paymentAtDestinationCurrencyid)){
            this.paymentAtDestinationCurrency = carSearch.getCheckoutCurrency();

        } else {
            Repository<Currency> currencyRepository = AndroidApplication.getRepository(Currency.class);
            this.paymentAtDestinationCurrency = currencyRepository.get(paymentAtDestinationCurrencyid);
        }
        
        // Dollar currencies never trigger the refresh below.
        if (!paymentAtDestinationCurrency.isDollar()) {
            Repository<SyncMetadata> syncMetadataRepository = AndroidApplication.getRepository(SyncMetadata.class);
            SyncMetadata syncMetadata = syncMetadataRepository.getUniqueInstance();
            
            // Refresh the currency only if neither the sync nor the currency itself has been updated yet
            if (!syncMetadata.isCurrencyUpdated() && !paymentAtDestinationCurrency.isUpdated()) {
                Repository<Currency> currencyRepository = AndroidApplication.getRepository(Currency.class);
                // The fresh values are copied into the existing instance rather than replacing it,
                // so a currency shared with carSearch sees the update. The instance is then saved
                // to the repository.
                Currency updatedCurrency = CoreAndroidApplication.getCoreMobileApiService().getCurrency(paymentAtDestinationCurrencyid);
                paymentAtDestinationCurrency.updateFrom(updatedCurrency);
                currencyRepository.update(paymentAtDestinationCurrency);
            }
        }        
        
        carInputDefinitionMetadata = checkoutSession.getCarInputDefinition(AndroidApplication.get(), countryCode);
        // The inherited sanitize step runs on the definition right after it is built and before
        // any getter exposes it.
        sanitize(this.carInputDefinitionMetadata);
    }
    
    @Override
    protected boolean isLoadStatesEnabled() {
        // Returns whether the form definition has a state field; it needs the definition produced
        // by innerExecute.
        return carInputDefinitionMetadata.hasState();
    }
    
    
    /* Getters & Setters */
    
    public CarBookingInputDefinitionMetadata getCarInputDefinitionMetadata() {
        return carInputDefinitionMetadata;
    }
    
    public CheckoutSession getCheckoutSession() {
        return checkoutSession;
    }
    
    
    public CarCategorySubItem getCarCategorySubItem() {
        return carCategorySubItem;
    }
    
    
    public void setCarCategorySubItem(CarCategorySubItem carCategorySubItem) {
        this.carCategorySubItem = carCategorySubItem;
    }
    
    
    public int getSearchHash() {
        return searchHash;
    }
    
    
    public void setSearchHash(int searchHash) {
        this.searchHash = searchHash;
    }
    
    
    public int getSearchVersion() {
        return searchVersion;
    }
    
    
    public void setSearchVersion(int searchVersion) {
        this.searchVersion = searchVersion;
    }
    
    
    public CarSearch getCarSearch() {
        return carSearch;
    }
    
    
    public void setCarSearch(CarSearch carSearch) {
        this.carSearch = carSearch;
    }
    
    
    public RentalTime getRentalTime() {
        // Reads through the session's checkout item, so it needs a successful run.
        return checkoutSession.getCheckoutItem().getRentalTime();
    }

    public Currency getPaymentAtDestinationCurrency() {
        return paymentAtDestinationCurrency;
    }
    
    @Override
    protected Boolean existsDiscountBookingField() {
        // The discount field exists only when the input definition carries a voucher definition.
        return carInputDefinitionMetadata.hasVoucherDefinition();
    }
    
    public AgePolicy getAgePolicy() {
        return checkoutSession.getAgePolicy();
    }
    
    public List<Office> getOffices() {
        return checkoutSession.getCheckoutItem().getOffices();
    }
    
    @Override
    protected ProductType getProductType() {
        return ProductType.CAR;
    }

	@Override
	protected List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		// The car flow hands no passenger definitions to the base class and returns null here.
		return null;
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return carInputDefinitionMetadata.getPaymentDefinition();
	}
}
