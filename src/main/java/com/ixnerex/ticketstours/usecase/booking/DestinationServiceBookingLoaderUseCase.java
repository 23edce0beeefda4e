/*
 * Prepares a destination-service checkout. innerExecute builds a start-checkout request from the
 * selected destination service and its search state, sends it through the tickets-tours booking
 * API service and keeps the response. From that response it derives the input definition, price
 * info, normalized payment options and card validations, which the getters and inherited hooks
 * then read. setDestinationService and setDestinationServiceSearch must be called before
 * execution, and every getter backed by the response or input definition only returns data after
 * innerExecute has run.
 */
package com.ixnerex.ticketstours.usecase.booking;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.CancellationPolicy;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinitionMetadata;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceInputDefinitionMetadata;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;
import com.ixnerex.ticketstours.domain.booking.StartDestinationServiceCheckoutData;
import com.ixnerex.ticketstours.domain.booking.StartDestinationServicesCheckoutResponse;

import java.util.List;

public class DestinationServiceBookingLoaderUseCase extends AbstractBookingLoaderUseCase {

	private static final long serialVersionUID = 5862245743137641990L;

	private DestinationServiceInputDefinitionMetadata inputDefinition;
	/**
	 * Assigned only in innerExecute. getTicket, getTermsAndConditionsUrl, getCancellationPolicies,
	 * getTokenizationKey, isSignInRequired and getAllPaymentWithInterestFromResponse all read
	 * straight from it.
	 */
	private StartDestinationServicesCheckoutResponse startDestinationServicesCheckoutResponse;
	private DestinationServiceSearch destinationServiceSearch;
	private List<NormalizedPaymentOption> normalizedPaymentOptions;
	private DestinationService destinationService;
	private PriceInfo priceInfo;

	@Override
	public List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		// Passenger metadata comes from the input definition stored by innerExecute, so it is
		// unavailable before execution.
		return this.inputDefinition.getPassengers();
	}

	@Override
	protected void innerExecute() {

		StartDestinationServiceCheckoutData checkoutData = new StartDestinationServiceCheckoutData();
		checkoutData.setItemId(this.destinationService.getId());
		checkoutData.setType(this.destinationService.getTypeName());
		// The selected modality id is used twice: it goes into the request here, and it also picks
		// the modality object that is sent alongside the request below.
		checkoutData.setModalityId(this.destinationServiceSearch.getSelectedModalityId());
		checkoutData.setAdditionalId(this.destinationServiceSearch.getSelectedAdditionalId());
		checkoutData.setDistribution(this.destinationServiceSearch.getDistribution());
		checkoutData.setDate(this.destinationServiceSearch.getSelectedDate());
		checkoutData.setSchedule(this.destinationServiceSearch.getScheduleTime());

		this.startDestinationServicesCheckoutResponse = TicketsToursAppModule.getMobileDestinationServiceBookingApiService()
			.startDestinationServiceCheckout(checkoutData, this.destinationService.getModality(this.destinationServiceSearch.getSelectedModalityId()));
		
		// Called once the response field already holds the new response, and before the input
		// definition is sanitized or stored.
		this.loadCardTeasInfo();
		
		// The definition is stored only after the inherited sanitize call has run on it, so later
		// reads see it in that state.
		this.sanitize(this.startDestinationServicesCheckoutResponse.getInputDefinition());
		this.inputDefinition = this.startDestinationServicesCheckoutResponse.getInputDefinition();

		this.priceInfo = this.startDestinationServicesCheckoutResponse.getPrice();
		// The age ranges come from the destination service, not from the checkout response. They
		// are written into the response's price object, so getPriceInfo returns a price with both
		// ranges set.
		this.priceInfo.setChildrenAgeRange(this.destinationService.getChildAgeRange());
		this.priceInfo.setInfantsAgeRange(this.destinationService.getInfantAgeRange());

		// The payment options exposed by getNormalizedPaymentOptions are built once here from the
		// response's payments.
		this.normalizedPaymentOptions = this.startDestinationServicesCheckoutResponse.getPayments().buildNormalizedPaymentOptions();

		List<ICreditCardValidation> creditCardMetadata = this.startDestinationServicesCheckoutResponse.getCardsValidations();
		// The response's card validations are handed to the inherited credit-card setup.
		this.setCreditCards(creditCardMetadata);

	}

	@Override
	protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
		return this.startDestinationServicesCheckoutResponse.getAllPaymentWithInterest();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.DESTINATION_SERVICE;
	}
	
	@Override
	protected Boolean existsDiscountBookingField() {
		// Destination-service checkouts never report a discount booking field.
		return false;
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return this.inputDefinition.getPaymentDefinition();
	}
	
	public DestinationServiceInputDefinitionMetadata getInputDefinition() {
		return this.inputDefinition;
	}

	public List<NormalizedPaymentOption> getNormalizedPaymentOptions() {
		return this.normalizedPaymentOptions;
	}
	
	public void setDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
		this.destinationServiceSearch = destinationServiceSearch;
	}
	
	public void setDestinationService(DestinationService destinationService) {
		this.destinationService = destinationService;
	}

	public PriceInfo getPriceInfo() {
		return this.priceInfo;
	}
	
	public ICurrency getCheckoutCurrency() {
		// The checkout currency is whatever the response's price info carries.
		return this.priceInfo.getCurrency();
	}

	public String getTicket() {
		// The ticket is the id of the start-checkout response.
		return this.startDestinationServicesCheckoutResponse.getId();
	}

	public String getTermsAndConditionsUrl() {
		return this.startDestinationServicesCheckoutResponse.getTermsAndConditionsUrl();
	}
	
	public boolean hasHotelAddressDefinition() {
		return this.inputDefinition.hasHotelAddressDefinition();
	}
	
	public DestinationServiceHotelDefinitionMetadata getHotelDefinition() {
		return this.inputDefinition.getHotel();
	}

	@Override
	protected boolean isLoadStatesEnabled() {
		// Loading of states is enabled only when the input definition declares a state field.
		return this.inputDefinition.hasState();
	}

	public CancellationPolicy getCancellationPolicies() {
		return this.startDestinationServicesCheckoutResponse.getCancellationPolicy();
	}

	public TokenizationKey getTokenizationKey() {
		return this.startDestinationServicesCheckoutResponse.getTokenizationKey();
	}

	public Boolean isSignInRequired() {
		return this.startDestinationServicesCheckoutResponse.isSignInRequired();
	}

}
