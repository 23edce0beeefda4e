/*
 * Loads a hotel checkout by building a start-checkout request from the selected availability,
 * calling the mobile hotels API service, and caching the response together with its currency and
 * normalized payment options. The caller sets the hotel availability, and optionally the search,
 * before execution. Most getters read through the stored response, so they need innerExecute to
 * have run first. The selected room pack id lives on the response itself: it defaults to the first
 * payment option's room pack and can be changed with setSelectedRoomPackId.
 */
package com.ixnerex.usecase.booking.hotel;

import com.ixnerex.AndroidApplication;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.hotels.domain.booking.DestinationPrice;
import com.ixnerex.domain.hotel.booking.HotelInputDefinitionMetadata;
import com.ixnerex.domain.hotel.booking.HotelNormalizedPaymentOption;
import com.ixnerex.domain.hotel.booking.PriceInfo;
import com.ixnerex.domain.hotel.booking.StartHotelCheckoutData;
import com.ixnerex.domain.hotel.booking.StartHotelCheckoutResponse;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.usecase.booking.AbstractBookingLoaderUseCase;

import java.util.List;

@SuppressWarnings("rawtypes")
public class HotelBookingLoaderUseCase  extends AbstractBookingLoaderUseCase {

	private static final long serialVersionUID = 1814580630184638719L;
	
	private HotelSearch hotelSearch;
	private HotelAvailabilityDetailMapi hotelAvailability;
	/**
	 * Null until innerExecute runs; every getter that delegates to it needs execution first,
	 * except getDiscount, which checks for null.
	 */
	private StartHotelCheckoutResponse startCheckoutResponse;
	private List<NormalizedPaymentOption> normalizedPaymentOptions;
	private ICurrency checkoutCurrency;

	/**
	 * hotelAvailability must be set beforehand, since its hotel id, selected room choices and
	 * token go into the request along with the session id from the parent.
	 */
	@Override
	protected void innerExecute() {
		
		StartHotelCheckoutData startCheckoutData = new StartHotelCheckoutData();
		startCheckoutData.setHotelId(hotelAvailability.getHotel().getId());
		startCheckoutData.setRoomChoices(hotelAvailability.getSelectedRoomChoices()); 
		startCheckoutData.setToken(hotelAvailability.getToken());
		startCheckoutData.setThreatMetrixSessionId(getThreatMetrixSessionId());
		
		startCheckoutResponse = AndroidApplication.getMobileHotelsApiService().startHotelCheckout(startCheckoutData);
		// The currency comes from the selected room pack's price; getValidDiscountCurrency returns
		// it later.
		checkoutCurrency = startCheckoutResponse.getSelectedRoomPack().getPrice().getCurrency();
		// The default selection below needs this list to hold at least one entry, and its first
		// entry must be a HotelNormalizedPaymentOption for the cast to succeed.
		normalizedPaymentOptions = startCheckoutResponse.getAllNormalizedPaymentOptions();
		// Add default room pack id selected. 
		startCheckoutResponse.setSelectedRoomPackId(((HotelNormalizedPaymentOption) normalizedPaymentOptions.get(0)).getRoomPackId());
		
		HotelInputDefinitionMetadata bookingInputDefinitionMetadata = startCheckoutResponse.getInputDefinition();
    	sanitize(bookingInputDefinitionMetadata);
	}

	@Override
	protected boolean isLoadStatesEnabled() {
		return startCheckoutResponse.getInputDefinition().hasStateForAnyCheckoutMethod();
	}

	public void setHotelSearch(HotelSearch hotelSearch) {
		this.hotelSearch = hotelSearch;
	}
	
	public String getTicket() {
		return startCheckoutResponse.getTicket();
	}
	
	public HotelInputDefinitionMetadata getBookingInputDefinitionMetadata() {
    	return startCheckoutResponse.getInputDefinition();
	}
	
	public StartHotelCheckoutResponse.HotelAditionalFees getHotelAditionalFees() {
		return startCheckoutResponse.getHotelAditionalFees();
	}
	
	public HotelSearch getHotelSearch() {
		return hotelSearch;
	}
	
	public void setHotelAvailability(HotelAvailabilityDetailMapi hotelAvailability) {
		this.hotelAvailability = hotelAvailability;
	}
	
	public HotelAvailabilityDetailMapi getHotelAvailability() {
		return hotelAvailability;
	}

	public String getSelectedRoomPackItemId() {
		return startCheckoutResponse.getSelectedRoomPack().getItemId();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.HOTEL;
	}
	
	@Override
	protected Boolean existsDiscountBookingField() {
		return startCheckoutResponse.getInputDefinition().hasVoucherDefinitionForAnyCheckoutMethod();
	}

	@Override
	protected ICurrency getValidDiscountCurrency() {
		return checkoutCurrency;
	}
	
	public PriceInfo getSelectedRoomPackPriceInfo() {
		return startCheckoutResponse.getSelectedRoomPackPriceInfo();
	}
	
	public List<NormalizedPaymentOption> getAllNormalizedPaymentOptions() {
		return normalizedPaymentOptions;
	}
	
	/**
	 * Writes into the stored response and replaces the default chosen in innerExecute;
	 * getSelectedRoomPackId reads it back.
	 */
	public void setSelectedRoomPackId(String selectedRoomPackId) {
		startCheckoutResponse.setSelectedRoomPackId(selectedRoomPackId);
	}
	
	public String getSelectedRoomPackId() {
		return startCheckoutResponse.getSelectedRoomPackId();
	}
    
	public DestinationPrice getSelectedRoomPackDestinationPrice() {
		return startCheckoutResponse.getSelectedRoomPackDestinationPrice();
	}
	
	/**
	 * Returns false, rather than failing, when the response has no destination price for the
	 * selected pack.
	 */
	public boolean hasSelectedRoomPackDestinationPrice() {
		return startCheckoutResponse.getSelectedRoomPackDestinationPrice() != null;
	}

	@Override
	public List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
		return startCheckoutResponse.getInputDefinition().getPassengerDefinitions();
	}
	
	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		return startCheckoutResponse.getInputDefinition().getPaymentDefinition();
	}
	
	/**
	 * A null discount, or one that does not modify prices, passes through unchanged. A
	 * price-modifying promotion before any response is loaded also yields null, because the null
	 * check on startCheckoutResponse is part of the drop condition. This uses
	 * hasVoucherDefinition, while existsDiscountBookingField uses the any-checkout-method variant.
	 */
	@Override
	public Promotion getDiscount() {
		// A discount that modifies prices is dropped when the checkout has no voucher definition
		Promotion discount = super.getDiscount();
		if(discount != null && discount.modifiesPrices() 
				&& (startCheckoutResponse == null || !startCheckoutResponse.getInputDefinition().hasVoucherDefinition())) {
			discount = null;
		}
		return discount;
	}

}
