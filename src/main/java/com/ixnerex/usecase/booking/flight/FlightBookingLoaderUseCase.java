/*
 * Starts a server-side flight checkout for one itinerary of an availability result and keeps what
 * the booking screen reads back: the input definition, price, ticket id, normalized payment
 * options and commercial policy text. Callers must set the availability, itinerary index and
 * search base before execution. The search base also decides, in getStoredTravellers, whether
 * stored travellers get the extra foreign filters. During the run, the price info's passenger
 * counts are overwritten from the returned passenger definitions.
 */
package com.ixnerex.usecase.booking.flight;

import com.ixnerex.AndroidApplication;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.flight.BaseFlightAvailability;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.flight.booking.FlightInputDefinitionMetadata;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.domain.flight.booking.StartFlightCheckoutData;
import com.ixnerex.domain.flight.booking.StartFlightCheckoutResponse;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.domain.places.City;
import com.ixnerex.usecase.booking.AbstractBookingLoaderUseCase;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

import java.util.List;

public class FlightBookingLoaderUseCase extends AbstractBookingLoaderUseCase  {

    private static final long serialVersionUID = 1760594616024819709L;
    
    private BaseFlightAvailability flightAvailabilityBase;
    private Integer itineraryIndex;
    private FlightInputDefinitionMetadata inputDefinition;
    private PriceInfo priceInfo;
    private String flightTicket;
    private FlightSearchBase flightSearchBase;
    private boolean duplicatedReservation;
    private City firstDestinationCity;
    private List<NormalizedPaymentOption> normalizedPaymentOptions;
    private String commercialPolicyDescription;

		
	@Override
	protected void innerExecute() {
	    // The request combines the chosen itinerary with a customer identifier, the device UUID
	    // and a session id taken from the base class.
	    StartFlightCheckoutData startFlightCheckoutData = new StartFlightCheckoutData();
	    startFlightCheckoutData.setItineraryData(this.flightAvailabilityBase, this.itineraryIndex);
	    startFlightCheckoutData.setCustomerIdentifier(getCustomerIdentifier());
	    startFlightCheckoutData.setMobileIdentifier(AndroidUtils.getDeviceUUID());
	    startFlightCheckoutData.setThreatMetrixSessionId(getThreatMetrixSessionId());
	    
		StartFlightCheckoutResponse startFlightCheckoutResponse = AndroidApplication.getMobileFlightsApiService().startFlightCheckout(startFlightCheckoutData);
		
		// sanitize runs before the definition is stored or read, so the duplicate flag and
		// passenger counts below are read after sanitizing.
		sanitize(startFlightCheckoutResponse.getInputDefinition());
		
		this.inputDefinition = startFlightCheckoutResponse.getInputDefinition();
		this.priceInfo = startFlightCheckoutResponse.getPrice();
		this.flightTicket = startFlightCheckoutResponse.getId();
		this.duplicatedReservation = this.inputDefinition.isDuplicatedReservation();
		
		// The price info is changed in place. If the helpers count two adults and one child, it
		// ends up with adult 2, children 1 and infant 0.
		this.updatePassengerQuantities(priceInfo, inputDefinition.getPassengerDefinitions());
		
		this.normalizedPaymentOptions = startFlightCheckoutResponse.getPayments().buildNormalizedPaymentOptions();
		// Taken from the search base, not the response, so setFlightSearchBase must have been
		// called.
		this.firstDestinationCity = this.flightSearchBase.getFirstDestinationCity();
		this.commercialPolicyDescription = startFlightCheckoutResponse.getCommercialPolicyDescription();
	}

	@Override
	protected boolean isLoadStatesEnabled() {
		return inputDefinition.hasState();
	}
	
    public void setFlightAvailability(BaseFlightAvailability flightAvailabilityBase) {
        this.flightAvailabilityBase = flightAvailabilityBase;
    }
    
    public void setItineraryIndex(Integer itineraryIndex) {
		this.itineraryIndex = itineraryIndex;
	}
    
    public City getFirstDestinationCity() {
        return firstDestinationCity;
    }
    
    public void setFlightSearchBase(FlightSearchBase flightSearchBase) {
        this.flightSearchBase = flightSearchBase;
    }
    
    public PriceInfo getPriceInfo() {
        return this.priceInfo;
    }    
    
    /**
     * Returns the same currency as getValidDiscountCurrency, so discounts are checked against the
     * checkout price currency.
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
	
	public String getFlightTicket() {
		return flightTicket;
	}
	
	public boolean isDuplicatedReservation() {
		return duplicatedReservation;
	}
	
	@Override
	protected ProductType getProductType() {
		return ProductType.FLIGHT;
	}
	
    @Override
    protected Boolean existsDiscountBookingField() {
        return this.inputDefinition.hasVoucherDefinition();
    }

    @Override
    protected ICurrency getValidDiscountCurrency() {
        return this.priceInfo.getCurrency();
    }

    /**
     * Each count is derived independently from the full list of passenger definitions.
     */
    private void updatePassengerQuantities(PriceInfo priceInfo, List<AbstractPassengerDefinitionMetadata> passengerDefinitions) {
        priceInfo.setAdultCount(AbstractPassengerDefinitionMetadata.getAdultCount(passengerDefinitions));
        priceInfo.setChildrenCount(AbstractPassengerDefinitionMetadata.getChildrenCount(passengerDefinitions));
        priceInfo.setInfantCount(AbstractPassengerDefinitionMetadata.getInfantCount(passengerDefinitions));
    }
    
    /**
     * Uses the logged-in user's id when there is one. A logged-in state with no current user, or a
     * user without an id, falls back to the UPA tracker id, which is also used for anonymous
     * sessions.
     */
    private String getCustomerIdentifier() {
        String customerIdentifier = null;
        if (SocialUtils.isUserLogged()) {
            User currentUser = SocialUtils.getCurrentUser();
            if (currentUser != null) {
                customerIdentifier = currentUser.getId();
                
            } else {
                customerIdentifier= null;
            }
        }
        if (customerIdentifier == null) {
            customerIdentifier = UpaContext.get().getUpaTrackerId();
        }
        return customerIdentifier;
    }

    public String getCommercialPolicyDescription() {
        return commercialPolicyDescription;
    }
    
    
    @Override
    public List<Traveller> getStoredTravellers() {
    	// A search that is not domestic under the current configuration turns on the additional
    	// filters.
    	boolean useAdditionalFilters = false;
    	if(!this.flightSearchBase.isDomestic(getCurrentConfiguration())){
    		useAdditionalFilters=true;
    	}  
        // Filters the travellers stored by the base class rather than loading a new list.
        return filterForeignTravellers(super.getStoredTravellers(), useAdditionalFilters);
    }

	@Override
	protected List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		// Needs innerExecute to have run, since the definition comes from the checkout response.
		return this.inputDefinition.getPassengerDefinitions();
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return this.inputDefinition.getPaymentDefinition();
	}
}
