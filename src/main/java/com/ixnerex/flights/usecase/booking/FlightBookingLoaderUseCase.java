/*
 * Starts the checkout for a chosen flight and keeps the server's answer for the checkout screens.
 * Before execution the caller sets the availability, the search, the outbound and inbound choices
 * and the selected flight index. innerExecute sends these to the fulfillment service's
 * startFlightCheckout and copies the form, price, payments, policies, tokenization keys,
 * insurances and sign-in flag into fields that the getters expose. It also takes the baggage per
 * route, checks the count against the trip shape and attaches it to the availability. The
 * remaining overrides answer hooks of the base booking loader from the stored form and price.
 */
package com.ixnerex.flights.usecase.booking;

import android.support.annotation.NonNull;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ChangeAndCancelPolicyRules;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.api.domain.AbstractBaggage;
import com.ixnerex.flights.api.domain.IItinerary;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.IBaseFlightAvailability;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.domain.booking.KeeperRiskAnalysisProvider;
import com.ixnerex.flights.domain.booking.LocationRequirement;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.domain.booking.Route;
import com.ixnerex.flights.domain.booking.StartFlightCheckoutResponse;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.ixnerex.flights.domain.keeper.Insurance;
import com.ixnerex.flights.domain.keeper.KeeperCreditCardMetadata;
import com.ixnerex.shopping.domain.places.City;

import java.util.List;

public class FlightBookingLoaderUseCase extends AbstractBookingLoaderUseCase {

	private static final long serialVersionUID = 1760594616024819709L;

	private StartFlightCheckoutResponse startFlightCheckoutResponse;
	private IBaseFlightAvailability flightAvailabilityBase;
	private FlightSearchBase flightSearchBase;
	private FlightInputDefinitionMetadata inputDefinition;
	private List<NormalizedPaymentOption> normalizedPaymentOptions;
	private Integer outboundChoice;
	private Integer inboundChoice;
	private Integer flightSelectedIndex;
	private PriceInfo priceInfo;
	private boolean generateVolarisId = false;
	private City firstDestinationCity;
	private String commercialPolicyDescription;
	private LocationRequirement locationRequirement;
    private List<KeeperRiskAnalysisProvider> riskAnalysisProviders;
    private TokenizationKey tokenizationKey;
    private TokenizationKey insuranceTokenizationKey;
    private boolean signInRequired = false;
    private List<Insurance> insurances;
    private ChangeAndCancelPolicyRules changeAndCancelPolicyRules;

    private boolean duplicatedReservation;

	private String termsAndConditionsUrl;

    private List<AbstractBaggage> baggages;

    /**
     * Returns true only after an execution whose response carried a URL; before execution the
     * field is null, so this returns false.
     */
    public Boolean hasTermsAndConditionsUrl() {
		return termsAndConditionsUrl != null;
	}

	public String getTermsAndConditionsUrl() {
		return termsAndConditionsUrl;
	}

	@Override
	protected void innerExecute() {
		// setFlightAvailability and setFlightSearchBase must be called first, because both objects
		// are dereferenced here and further down. The choices and index may be null and are passed
		// to the service as they are.
		String itineraryId = flightAvailabilityBase.getSelectedItineraryId();
		startFlightCheckoutResponse = FlightsAppModule.get().getMobileFlightsFulfillmentApiService().startFlightCheckout(itineraryId, inboundChoice, outboundChoice, flightSelectedIndex);
		loadCardTeasInfo();
		inputDefinition = startFlightCheckoutResponse.getForm();
		priceInfo = startFlightCheckoutResponse.getPrice();
		duplicatedReservation = inputDefinition.isDuplicatedReservation();
		// The adult, child and infant counts from the form are written onto the price object
		// itself, so anyone reading priceInfo later sees the passenger totals.
		updatePassengerQuantities(priceInfo, inputDefinition.getPassengerDefinitions());
		normalizedPaymentOptions = startFlightCheckoutResponse.getPayments().buildNormalizedPaymentOptions();
		// Must run after startFlightCheckoutResponse is assigned, because the baggage is read from
		// it. The validation also reads flightSearchBase and both choices.
		loadBaggageInfoIfNeeded(flightAvailabilityBase);
		firstDestinationCity = flightSearchBase.getFirstDestinationCity();
		commercialPolicyDescription = startFlightCheckoutResponse.getCommercialPolicyDescription();
		locationRequirement = startFlightCheckoutResponse.getLocationRequirement();
		generateVolarisId = inputDefinition.isGenerateVolarisSessionId();
		firstDestinationCity = flightSearchBase.getFirstDestinationCity();
		termsAndConditionsUrl = startFlightCheckoutResponse.getTermsAndConditionsUrl();
		riskAnalysisProviders = startFlightCheckoutResponse.getRiskAnalysisProviders();
        tokenizationKey = startFlightCheckoutResponse.getTokenizationKey();
        signInRequired = startFlightCheckoutResponse.isSignInRequired();
        insurances = startFlightCheckoutResponse.getForm().getInsurances();
        insuranceTokenizationKey = startFlightCheckoutResponse.getInsuranceTokenizationKey();
        changeAndCancelPolicyRules = startFlightCheckoutResponse.getChangeAndCancelPolicyRules();

        // getFirstInsurance is null for a null or empty list, so this reports whether at least one
        // insurance offer came back.
        CheckoutAppModule.get().getCheckoutAnalyticsSender().trackInsuranceAvailableInCheckout(FlightsAppModule.get(), getFirstInsurance() != null);
		// The cast requires the form's card definition to be a KeeperCreditCardMetadata. Any other
		// type throws ClassCastException and ends the execution.
		KeeperCreditCardMetadata creditCardMetadata = (KeeperCreditCardMetadata)inputDefinition.getPaymentDefinition().getCardDefinition();
		setCreditCards(creditCardMetadata.getCreditCardValidations());
		// Runs last, after every value has been read from the form.
		sanitize(inputDefinition);
	}

	@Override
	protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
		return startFlightCheckoutResponse.getAllPaymentWithInterest();
	}

	@Override
	protected boolean isLoadStatesEnabled() {
		return inputDefinition.hasState();
	}

	public void setFlightAvailability(IBaseFlightAvailability flightAvailabilityBase) {
		this.flightAvailabilityBase = flightAvailabilityBase;
	}

	public City getFirstDestinationCity() {
        return firstDestinationCity;
    }

	public void setFlightSearchBase(FlightSearchBase flightSearchBase) {
		this.flightSearchBase = flightSearchBase;
	}

	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

	/**
	 * Throws NullPointerException before execution, because priceInfo is only set in innerExecute.
	 */
	public ICurrency getCheckoutCurrency() {
		return this.priceInfo.getCurrency();
	}

	public FlightInputDefinitionMetadata getInputDefinition() {
		return inputDefinition;
	}

	public List<NormalizedPaymentOption> getNormalizedPaymentOptions() {
		return normalizedPaymentOptions;
	}

	public boolean isDuplicatedReservation(){
		return this.duplicatedReservation;
	}

	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}
	
	@Override
	protected ProductType getProductType() {
		return ProductType.FLIGHT;
	}

	@Override
	protected Boolean existsDiscountBookingField() {
		return inputDefinition.hasVoucherDefinition();
	}

	@Override
	protected ICurrency getValidDiscountCurrency() {
		return priceInfo.getCurrency();
	}
	
	private void updatePassengerQuantities(PriceInfo price, List<AbstractPassengerDefinitionMetadata> passengers){
		price.setAdultCount(AbstractPassengerDefinitionMetadata.getAdultCount(passengers));
		price.setChildrenCount(AbstractPassengerDefinitionMetadata.getChildrenCount(passengers));
		price.setInfantCount(AbstractPassengerDefinitionMetadata.getInfantCount(passengers));
	}

	/**
	 * Uses the current user's id only when the user manager reports that user as logged in. A
	 * missing user, a missing id or no login falls back to the analytics tracker id, so the result
	 * is null only if that is null too.
	 */
	private String getCustomerIdentifier() {
		String customerIdentifier = null;

		DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
		IUser user = despegarUserManager.getCurrentUser();

		if (despegarUserManager.isUserLogged(user)) {
			customerIdentifier = user != null ? user.getId() : null;
		}

		if (customerIdentifier == null) {
			customerIdentifier = UpaContext.get().getUpaTrackerId();
		}

		return customerIdentifier;
	}

	public String getCommercialPolicyDescription() {
		return commercialPolicyDescription;
	}

	public LocationRequirement getLocationRequirement() {
		return locationRequirement;
	}

	@Override
	public List<? extends ITraveller> getStoredTravellers() {
		// Traveller filtering gets the extra filters when the search is not domestic under the
		// current configuration, and skips them for domestic searches.
		boolean useAdditionalFilters = flightSearchBase.isDomestic(getCurrentConfiguration()) ? false : true;
		return filterForeignTravellers(super.getStoredTravellers(), useAdditionalFilters);
	}

	@Override
	protected List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		return inputDefinition.getPassengerDefinitions();
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return inputDefinition.getPaymentDefinition();
	}
	
	public void setSelectedFlightIndex(Integer flightSelectedIndex){
		this.flightSelectedIndex = flightSelectedIndex;
	}

    public List<KeeperRiskAnalysisProvider> getRiskAnalysisProviders() {
        return riskAnalysisProviders;
    }

    public TokenizationKey getTokenizationKey() {
        return tokenizationKey;
    }

    public void setTokenizationKey(TokenizationKey tokenizationKey) {
        this.tokenizationKey = tokenizationKey;
    }

    public boolean isSignInRequired() {
        return signInRequired;
    }

    public List<Insurance> getInsurances() {
        return insurances;
    }

    public Insurance getFirstInsurance(){
        // Returns the first offer in list order, or null when there are none.
        return (insurances != null && !insurances.isEmpty()) ? insurances.get(0) : null;
    }

	@Override
	public String getThreatMetrixSessionId() {
		return super.getThreatMetrixSessionId();
	}

    public TokenizationKey getInsuranceTokenizationKey() {
        return insuranceTokenizationKey;
    }

    public void setInsuranceTokenizationKey(TokenizationKey insuranceTokenizationKey) {
        this.insuranceTokenizationKey = insuranceTokenizationKey;
    }

    public ChangeAndCancelPolicyRules getChangeAndCancelPolicyRules() {
        return changeAndCancelPolicyRules;
    }

    private void loadBaggageInfoIfNeeded(IBaseFlightAvailability flightAvailabilityBase){
        // Reassigned on every execution, so hasBaggageInformation always reflects the latest
        // response. Nothing is attached to the availability when the extraction yields null.
        baggages = extractBaggages(startFlightCheckoutResponse);
        if (baggages != null) {
            flightAvailabilityBase.addBaggageInformation(baggages,
                                                         outboundChoice,
                                                         inboundChoice);
        }
    }

    /**
     * Collects one baggage entry per route, in route order, and entries may be null. The result is
     * null when there is no flight, when there are no routes, or when every entry is null after
     * validation. An empty list from a failed validation also counts as all-null. For example, a
     * response with a flight but an empty route list returns null without looping.
     */
    private List<AbstractBaggage> extractBaggages(StartFlightCheckoutResponse startFlightCheckoutResponse) {
        List<AbstractBaggage> baggages = null;
        if (startFlightCheckoutResponse.getFlight() != null && !Lists.isNullOrEmpty(startFlightCheckoutResponse.getFlight().getRoutes())) {
            baggages = Lists.newArrayList();
            for (Route route : startFlightCheckoutResponse.getFlight().getRoutes()) {
                baggages.add(route.getBaggage());
            }
            baggages = validateBaggages(baggages);
            if (hasAllNullItems(baggages)) {
                baggages = null;
            }
        }
        return baggages;
    }

    public boolean hasBaggageInformation() {
        return baggages != null;
    }

    @NonNull
    private List<AbstractBaggage> validateBaggages(@NonNull List<AbstractBaggage> baggages) {
        boolean isValid = true;
        // The trip type from the search must be non-null, since equals is called on it.
        boolean isMultiTrip = flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION);
        if (isMultiTrip) {
            if (flightAvailabilityBase.getRoutes().size() != baggages.size()) {
                isValid = false;
            }
        } else {
            // Looks up the itinerary for the chosen outbound and inbound options, so the choices
            // set before execution decide which count is expected.
            IItinerary itinerary = flightAvailabilityBase.getItinerary(outboundChoice, inboundChoice);
            if (itinerary.hasOutbound() && !itinerary.hasInbound() && baggages.size() != 1) {
                isValid = false;
            } else if (itinerary.hasOutbound() && itinerary.hasInbound() && baggages.size() != 2) {
                isValid = false;

            }
        }
        if (!isValid) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Routes and baggage info incompatible");
            baggages = Lists.newArrayList();
        }
        return baggages;
    }

    /**
     * Returns true for an empty list, because the loop never clears the flag. It stops at the
     * first non-null entry.
     */
    private boolean hasAllNullItems(List<AbstractBaggage> baggages){
        boolean allNull = true;
        for (AbstractBaggage baggage : baggages) {
            if (baggage != null) {
                allNull = false;
                break;
            }
        }
        return allNull;
    }
}
