/*
 * Loads the hotel checkout. innerExecute builds a start-checkout request from the caller-set hotel
 * availability (hotel id, selected room choices, token), sends it to the hotels fulfillment
 * service and stores the response. Almost every other method reads that stored response, so
 * innerExecute must run before them; getPromotion is the only one that checks for a missing
 * response. The first normalized payment option's room pack becomes the default selection, and
 * callers can change it with setSelectedRoomPackId. The overrides supply the base checkout loader
 * with the product type, discount currency, voucher and state flags, and passenger and payment
 * definitions.
 */
package com.ixnerex.hotels.usecase.booking;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.DestinationPrice;
import com.ixnerex.hotels.domain.booking.HotelInputDefinitionMetadata;
import com.ixnerex.hotels.domain.booking.HotelNormalizedPaymentOption;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.hotels.domain.booking.StartHotelCheckoutData;
import com.ixnerex.hotels.domain.booking.StartHotelCheckoutResponse;
import com.ixnerex.promotions.IPromotion;

import java.util.List;

public class HotelBookingLoaderUseCase extends AbstractBookingLoaderUseCase {

    private static final long serialVersionUID = 1814580630184638719L;

    /**
     * Result of the start-checkout call; it is null until innerExecute runs and backs the selected
     * room pack, ticket, input definition, fees and payment data.
     */
    private StartHotelCheckoutResponse startCheckoutResponse;

    /**
     * Currency of the selected room pack's price, captured once at load and returned as the valid
     * discount currency; setSelectedRoomPackId does not recompute it.
     */
    private ICurrency checkoutCurrency;

    private HotelSearch hotelSearch;

    /**
     * Must be set before execution, because innerExecute reads its hotel, selected room choices
     * and token.
     */
    private HotelAvailabilityDetailMapi hotelAvailability;

    /**
     * Copied from the response at load time; later room pack selections do not refresh this list.
     */
    private List<NormalizedPaymentOption> normalizedPaymentOptions;

    @Override
    protected void innerExecute() {
        // The request combines the hotel id, room choices and token from the availability with a
        // session id from the inherited getter.
        StartHotelCheckoutData startHotelCheckoutData = new StartHotelCheckoutData();
        startHotelCheckoutData.setHotelId(hotelAvailability.getHotel().getId());
        startHotelCheckoutData.setRoomChoices(hotelAvailability.getSelectedRoomChoices());
        startHotelCheckoutData.setToken(hotelAvailability.getToken());
        startHotelCheckoutData.setThreatMetrixSessionId(getThreatMetrixSessionId());
        startCheckoutResponse =
            HotelsAppModule.get().getMobileHotelsFulfillmentApiService()
                    .startHotelCheckout(startHotelCheckoutData);

        loadCardTeasInfo();

        // The currency is read from the room pack the response had selected on arrival, before the
        // default selection below replaces it.
        checkoutCurrency = startCheckoutResponse.getSelectedRoomPack().getPrice().getCurrency();
        // The list must be non-empty and its first element must be a HotelNormalizedPaymentOption,
        // because the next statement casts it and uses its room pack id as the default selection;
        // an empty list throws IndexOutOfBoundsException.
        normalizedPaymentOptions = startCheckoutResponse.getAllNormalizedPaymentOptions();

        // ponemos por defecto el primero.
        startCheckoutResponse.setSelectedRoomPackId(((HotelNormalizedPaymentOption) normalizedPaymentOptions.get(0)).getRoomPackId());
        final HotelInputDefinitionMetadata bookingInputDefinitionMetadata = startCheckoutResponse.getInputDefinition();
        final List<ICreditCardValidation> creditCardMetadata = startCheckoutResponse.getCardsValidations();
        // Card validations from the response go to the inherited setCreditCards before the input
        // definition is passed to sanitize as the last step.
        setCreditCards(creditCardMetadata);

        sanitize(bookingInputDefinitionMetadata);
    }

    @Override
    protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
        return startCheckoutResponse.getAllPaymentWithInterest();
    }

    @Override
    protected boolean isLoadStatesEnabled() {
        // Enables state loading when any checkout method's input definition asks for a state.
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

    public MethodPaymentAdditionalWarning getHotelAditionalFees() {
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

    /**
     * Obtiene el itemId del room pack seleccionado.
     */
    public String getSelectedRoomPackItemId() {
        // Returns the item id of the pack the response currently has selected; after loading this
        // is the first payment option's pack unless setSelectedRoomPackId changed it.
        return startCheckoutResponse.getSelectedRoomPack().getItemId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ProductType getProductType() {
        return ProductType.HOTEL;
    }

    @Override
    protected Boolean existsDiscountBookingField() {
        // A discount field exists when any checkout method defines a voucher.
        return startCheckoutResponse.getInputDefinition().hasVoucherDefinitionForAnyCheckoutMethod();
    }

    @Override
    protected ICurrency getValidDiscountCurrency() {
        return checkoutCurrency;
    }

    /**
     * Devuelve el {@link PriceInfo} del room pack seleccionado.
     */
    public PriceInfo getSelectedRoomPackPriceInfo() {
        return startCheckoutResponse.getSelectedRoomPackPriceInfo();
    }

    /**
     * Retorna todas las opciones de pago para seleccionar.
     */
    public List<NormalizedPaymentOption> getAllNormalizedPaymentOptions() {
        return normalizedPaymentOptions;
    }

    public void setSelectedRoomPackId(String roomPackId) {
        // Writes straight into the stored response, so a call before innerExecute throws a
        // NullPointerException.
        startCheckoutResponse.setSelectedRoomPackId(roomPackId);
    }

    public String getSelectedRoomPackId() {
        return startCheckoutResponse.getSelectedRoomPackId();
    }

    public DestinationPrice getSelectedRoomPackDestinationPrice() {
        return startCheckoutResponse.getSelectedRoomPackDestinationPrice();
    }

    public boolean hasSelectedRoomPackDestinationPrice() {
        // True when the response has a destination price for the selected room pack.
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

    @Override
    public IPromotion getPromotion() {
        IPromotion promotion = super.getPromotion();
        // A promotion with a discount is dropped when the checkout has not loaded or its input
        // definition has no voucher definition; a null promotion, or one without a discount, is
        // returned unchanged.
        if (promotion != null && promotion.hasDiscount() &&
                (startCheckoutResponse == null || !startCheckoutResponse.getInputDefinition().hasVoucherDefinition())) {
            promotion = null;
        }
        return promotion;
    }

    public String getTermsAndConditionsUrl() {
        return startCheckoutResponse.getTermsAndConditionsUrl();
    }

    public TokenizationKey getTokenizationKey() {
        return startCheckoutResponse.getTokenizationKey();
    }

    public Boolean isSignInRequired() {
        return startCheckoutResponse.isSignInRequired();
    }

    public StartHotelCheckoutResponse getStartCheckoutResponse() {
        // Null before innerExecute has run.
        return startCheckoutResponse;
    }

}
