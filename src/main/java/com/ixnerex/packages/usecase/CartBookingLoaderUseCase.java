/*
 * Starts a package cart checkout for one product and keeps what the answer provides for the
 * checkout screens. setProductId, and setPackagesSearch for traveller filtering, must be called
 * before execution. innerExecute then calls the packages API, loads card data, and builds the
 * one-payment and two-payment option lists. It also stores the included products, price and card
 * validations. Most getters read the stored response without a null check, so they need
 * innerExecute to have succeeded; getCartDetail, getInsurance and hasBaggageInformation instead
 * return null or false when no response is stored.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.CartStartCheckoutResponse;
import com.ixnerex.packages.domain.booking.FlightDetail;
import com.ixnerex.packages.domain.booking.PackagesInputDefinitionMetadata;
import com.ixnerex.packages.domain.booking.PaymentPrice;
import com.ixnerex.packages.domain.booking.optin.InsuranceOptIn;

import java.util.List;

public class CartBookingLoaderUseCase extends AbstractBookingLoaderUseCase{
	
	private static final long serialVersionUID = 8378353886942636459L;
	
	private List<TokenizationKey> tokenizationKeys;
	
	private String productId;
	
	private PackageSearch2 packageSearch;
	
	private CartStartCheckoutResponse startCheckoutItem;

	private List<NormalizedPaymentOption> onePaymentNormalizedPaymentOptions;
	
	private List<NormalizedPaymentOption> twoPaymentsPrimaryNormalizedPaymentOptions;
	
	private List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentsOptions;
	
	private List<String> primaryPaymentIncludedProducts;
	
	private List<String> secondaryPaymentIncludedProduct;
	
	private PaymentPrice paymentPrice;
	
	@Override
	protected void innerExecute() {
		// Every later step and most getters depend on this response; if the call throws, the field
		// keeps its previous value, which is null on a first run.
		startCheckoutItem = startCheckout(productId, getThreatMetrixSessionId());
		
		loadCardTeasInfo();

		onePaymentNormalizedPaymentOptions            = startCheckoutItem.buildOnePaymentNormalizedPaymentOptions();
		twoPaymentsPrimaryNormalizedPaymentOptions    = startCheckoutItem.buildRwoPaymentsPrimaryNormalizedPaymentOptions();
		twoPaymentsSecondaryNormalizedPaymentsOptions = startCheckoutItem.buildTwoPaymentsSecondaryNormalizedPaymentsOptions();
		
		// Each included-product list is replaced only when its payment block exists, so a missing
		// block leaves the previous value, which is null on a first run.
		if(startCheckoutItem.getPrimaryPayments() != null){
			primaryPaymentIncludedProducts = startCheckoutItem.getPrimaryPayments().getIncludedProducts();
		}
		if(startCheckoutItem.getSecondaryPayments() != null){
			secondaryPaymentIncludedProduct = startCheckoutItem.getSecondaryPayments().getIncludedProducts();
		}
		paymentPrice = startCheckoutItem.getPrice();
		
		List<ICreditCardValidation> creditCardMetadata = startCheckoutItem.getCardsValidations();
		setCreditCards(creditCardMetadata);
		
		// Reports whether the response offered an insurance opt-in; getInsurance returns null when
		// the response has no opt-ins.
		PackagesAppModule.get().getAnalyticsSender().trackInsuranceInfoAvailable(getInsurance() != null);
		
		sanitize(startCheckoutItem.getInputDefinition());
	}
	
	@Override
	protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
		return startCheckoutItem.getAllPaymentWithInterest();
	}
	
	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCheckoutId() {
		return startCheckoutItem.getId();
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * Each call rereads the response's key list and overwrites the tokenizationKeys field; a
	 * non-null but empty list makes get(0) throw.
	 */
	public TokenizationKey getPrimaryTokenizationKey() {
		tokenizationKeys = startCheckoutItem.getTokenizationKeys();
		return tokenizationKeys != null? tokenizationKeys.get(0): null;
	}

	/**
	 * The secondary key is index 1, so a non-null list needs at least two entries.
	 */
	public TokenizationKey getSecondaryTokenizationKey() {
		tokenizationKeys = startCheckoutItem.getTokenizationKeys();
		return tokenizationKeys != null? tokenizationKeys.get(1): null;
	}

	public PackagesInputDefinitionMetadata getInputDefinition() {
		return startCheckoutItem.getInputDefinition();
	}
	
	public void setPackagesSearch(PackageSearch2 packageSearch) {
		this.packageSearch = packageSearch;
	}
	
	public List<NormalizedPaymentOption> getOnePaymentNormalizedPaymentOptions() {
		return onePaymentNormalizedPaymentOptions;
	}

	public List<NormalizedPaymentOption> getTwoPaymentsPrimaryNormalizedPaymentOptions() {
		return twoPaymentsPrimaryNormalizedPaymentOptions;
	}

	public List<NormalizedPaymentOption> getTwoPaymentsSecondaryNormalizedPaymentsOptions() {
		return twoPaymentsSecondaryNormalizedPaymentsOptions;
	}
	
	public PaymentPrice getPaymentPrice() {
		return paymentPrice;
	}
	
	/**
	 * paymentPrice is set only by innerExecute, so this needs a completed run and a non-null
	 * price.
	 */
	public CurrencyInfo getCheckoutCurrencyInfo(){
		return paymentPrice.getCurrency();
	}
	
	public List<String> getPrimaryPaymentIncludedProducts(){
		return primaryPaymentIncludedProducts; 
	}
	
	public List<String> getSecondaryPaymentIncludedProduct(){
		return secondaryPaymentIncludedProduct;
	}
	
	@Override
	protected boolean isLoadStatesEnabled() {
		// Whether states are loaded follows the checkout response, so this needs innerExecute to
		// have run.
		return startCheckoutItem.hasStates();
	}
	
	@Override
	protected ProductType getProductType() {
		return ProductType.PACKAGE;
	}

	@Override
	protected Boolean existsDiscountBookingField() {
		return false;
	}
	
	@Override
	public List<? extends ITraveller> getStoredTravellers() {
		// Travellers get the extra filters only when the search is not domestic for the current
		// configuration; packageSearch must have been set beforehand, or isDomestic is called on
		// null.
		boolean useAdditionalFilters = false;
		if (!packageSearch.isDomestic(getCurrentConfiguration())) {
			useAdditionalFilters = true;
		}
		return filterForeignTravellers(super.getStoredTravellers(), useAdditionalFilters);
	}
	
	@Override
	protected List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		return startCheckoutItem.getInputDefinition().getPassengers();
	}
	
	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return startCheckoutItem.getInputDefinition().getPaymentDefinition();
	}
	
	public String getTermsAndConditionsUrl() {
		return startCheckoutItem.getTermsAndConditionsUrl();
	}

	private CartStartCheckoutResponse startCheckout(String productId, String threatMetrixSessionId) {
		return PackagesAppModule.getPackagesApiService().startCheckout(productId, threatMetrixSessionId);
	}
	
	public String getRemittanceMessage() {
		return startCheckoutItem.getPrice().getRemittanceMessage();
	}
	
	public boolean isSignInRequired() {
		return startCheckoutItem.isSignInRequired();
	}
	
	public CartCheckoutDetail getCartDetail() {
		return startCheckoutItem != null ? startCheckoutItem.getCartCheckoutDetail() : null;
	}
	
	public InsuranceOptIn getInsurance() {
		return startCheckoutItem != null && startCheckoutItem.getOptins() != null ? startCheckoutItem.getOptins().getInsurance() : null;
	}
	
	/**
	 * Returns false when there is no response or no flight detail; otherwise the flight detail
	 * decides.
	 */
	public boolean hasBaggageInformation() {
		boolean hasBaggageInformation = false;
		if(startCheckoutItem != null){
			FlightDetail flightDetail = startCheckoutItem.getFlightDetail();
			if(flightDetail != null){
				hasBaggageInformation = flightDetail.hasBaggageInformation();
			}
		}
		return hasBaggageInformation;
	}
	
	
}
