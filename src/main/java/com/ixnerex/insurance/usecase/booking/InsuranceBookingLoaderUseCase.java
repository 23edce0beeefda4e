/*
 * Starts an insurance checkout on the booking API from the InsuranceCheckoutData set beforehand.
 * It caches what the checkout screens read: the first checkout item, the input definition, the
 * price, the normalized payment options and the card validations. Many getters read straight from
 * the stored response or input definition, so they need innerExecute to have run first. The
 * overrides answer the base loader's questions from that same cached state.
 */
package com.ixnerex.insurance.usecase.booking;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.insurance.application.InsuranceAppModule;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.domain.booking.CancellationPolicy;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutData;
import com.ixnerex.insurance.domain.booking.InsuranceCheckoutItem;
import com.ixnerex.insurance.domain.booking.InsuranceInputDefinitionMetadata;
import com.ixnerex.insurance.domain.booking.InsuranceStartCheckoutResponse;
import com.ixnerex.insurance.domain.booking.PriceInfo;

import java.util.List;

public class InsuranceBookingLoaderUseCase extends AbstractBookingLoaderUseCase {
	/**
	 * Index of the response item to use. It is a public static mutable field, so a change affects
	 * every instance.
	 */
	public static int ITEM_DEFAULT = 0;
	

	/**
	 * Only the accessors use this; innerExecute neither reads nor writes it.
	 */
	private InsuranceSearch insuranceSearch;
    private InsuranceCheckoutItem insuranceCheckoutItem;
    private InsuranceInputDefinitionMetadata inputDefinition;
    private InsuranceStartCheckoutResponse insuranceStartCheckoutResponse;
    private InsuranceCheckoutData insuranceCheckoutData;
    private PriceInfo priceInfo;
    private List<NormalizedPaymentOption> normalizedPaymentOptions;
    
	

	@Override
    protected void innerExecute() {
		// setInsuranceCheckoutData must be called before execution, because this data is the whole
		// request.
		insuranceStartCheckoutResponse = InsuranceAppModule.getInsuranceMobileBookingApiService().startInsuranceCheckout(insuranceCheckoutData);
      
		loadCardTeasInfo();
		// The inherited sanitize step runs on the input definition before that definition is
		// cached a few lines below.
		sanitize(insuranceStartCheckoutResponse.getInputDefinition());
		

        // An empty item list throws IndexOutOfBoundsException.
        insuranceCheckoutItem = insuranceStartCheckoutResponse.getItems().get(ITEM_DEFAULT);          		
		inputDefinition = insuranceStartCheckoutResponse.getInputDefinition();
		priceInfo = insuranceStartCheckoutResponse.getPrice();		
        
        // The payment section is turned into normalized options once and cached for the payment
        // screen.
        normalizedPaymentOptions = insuranceStartCheckoutResponse.getPayments().buildNormalizedPaymentOptions();
        List<ICreditCardValidation> creditCardMetadata = insuranceStartCheckoutResponse.getCardsValidations();

        // Passes the card validation rules to the base class, which keeps them for card checks.
        setCreditCards(creditCardMetadata);
	}

	@Override
	protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
		// Reads from the cached response, so it is valid only after innerExecute.
		return insuranceStartCheckoutResponse.getAllPaymentWithInterest();
	}

	@Override
	public List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		// Null until innerExecute has cached the input definition.
		return inputDefinition.getPassengers();
	}
	
	public String getId() {
		return insuranceStartCheckoutResponse.getId();
	}
	
	@Override
	protected ProductType getProductType() {
		return ProductType.INSURANCE;
	}

	@Override
	protected Boolean existsDiscountBookingField() {
		// Insurance checkout offers no discount field, so the base class skips it.
		return false;		
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return inputDefinition.getPaymentDefinition();
	}
	
	public String getTermsAndConditionsUrl(){
		return insuranceStartCheckoutResponse.getTermsAndConditionsUrl();
	}
	
	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

	public ICurrency getCheckoutCurrency() {
		// The checkout currency is the currency of the cached price, so it is available only after
		// execution.
		return priceInfo.getCurrency();
	}
	
	public InsuranceSearch getInsuranceSearch() {
		return insuranceSearch;
	}

	public void setInsuranceSearch(InsuranceSearch insuranceSearch) {
		this.insuranceSearch = insuranceSearch;
	}

	public InsuranceInputDefinitionMetadata getInputDefinition() {
		return inputDefinition;
	}

	public InsuranceCheckoutItem getInsuranceCheckoutItem() {
		return insuranceCheckoutItem;
	}

	public void setInsuranceCheckoutItem(InsuranceCheckoutItem insuranceCheckoutItem) {
		this.insuranceCheckoutItem = insuranceCheckoutItem;
	}

	public List<NormalizedPaymentOption> getNormalizedPaymentOptions() {
		return normalizedPaymentOptions;
	}

	public void setNormalizedPaymentOptions(
			List<NormalizedPaymentOption> normalizedPaymentOptions) {
		this.normalizedPaymentOptions = normalizedPaymentOptions;
	}

	public void setInputDefinition(InsuranceInputDefinitionMetadata inputDefinition) {
		this.inputDefinition = inputDefinition;
	}

	@Override
	protected boolean isLoadStatesEnabled() {
		// Whether states are loaded depends on the input definition's hasState flag, so this
		// override needs innerExecute first.
		return this.inputDefinition.hasState();
	}

	public CancellationPolicy getCancellationPolicies() {
		return insuranceStartCheckoutResponse.getCancellationPolicy();
	}

	public TokenizationKey getTokenizationKey() {
		return insuranceStartCheckoutResponse.getTokenizationKey();
	}
	
	public Boolean isSignInRequired(){
		return insuranceStartCheckoutResponse.isSignInRequired();
	}

	public InsuranceCheckoutData getInsuranceCheckoutData() {
		return insuranceCheckoutData;
	}

	public void setInsuranceCheckoutData(InsuranceCheckoutData insuranceCheckoutData) {
		this.insuranceCheckoutData = insuranceCheckoutData;
	}

   

}
