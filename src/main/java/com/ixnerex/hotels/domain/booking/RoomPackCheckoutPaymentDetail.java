/*
 * Checkout payment detail for one room pack, bound from JSON, which turns its payment data into
 * normalized payment options. buildNormalizedPayments uses at-destination payments when there are
 * any and prepaid payments otherwise. buildNormalizedPaymentOptions wraps them through a factory
 * keyed by roomPackId and the messages map. The static getAllNormalizedPaymentOptions does this
 * for each item, flags single-installment options of the default item, and merges the non-empty
 * lists. roomPackId is not read from JSON, so the owner must set it from the item's map key before
 * options are built.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.PaymentOptionsData;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class RoomPackCheckoutPaymentDetail implements Serializable {

    private static final long serialVersionUID = 6488420906015037516L;

    @JsonProperty ("item_id")
    private String            itemId;

    /**
     * Ignored by Jackson; filled from the owning map key and passed to the option factory.
     */
    @JsonIgnore
    private String            roomPackId;

    @JsonProperty ("checkout_method")
    private String            checkoutMethod;

    /**
     * Has no JsonProperty, so it binds under its default name, price.
     */
    private PriceInfo         price;

    @JsonProperty ("price_destination")
    private DestinationPrice  destinationPrice;

    /**
     * Declared as the hotel subclass so the messages map is read, though the getter exposes the
     * base type.
     */
    @JsonProperty ("payment")
    private HotelPaymentOptionsData   paymentOptionsData;

    @JsonProperty ("price_disclaimer_message")
    private String            priceDisclaimerMessage;

    @JsonProperty ("displayed_price_message")
    private String            displayedPriceMessage;


    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCheckoutMethod() {
        return checkoutMethod;
    }

    public void setCheckoutMethod(String checkoutMethod) {
        this.checkoutMethod = checkoutMethod;
    }

    public PriceInfo getPrice() {
        return price;
    }

    public void setPrice(PriceInfo price) {
        this.price = price;
    }

    public DestinationPrice getDestinationPrice() {
        return destinationPrice;
    }

    public void setDestinationPrice(DestinationPrice destinationPrice) {
        this.destinationPrice = destinationPrice;
    }

    public PaymentOptionsData getPaymentOptionsData() {
        return paymentOptionsData;
    }

    public void setPaymentOptionsData(HotelPaymentOptionsData paymentOptionsData) {
        this.paymentOptionsData = paymentOptionsData;
    }

    public String getRoomPackId() {
        return roomPackId;
    }

    public void setRoomPackId(String roomPackId) {
        this.roomPackId = roomPackId;
    }

    private List<NormalizedPayment> buildNormalizedPayments() {
        List<NormalizedPayment> normalizedPayments = null;
        // At-destination payments take precedence; prepaid ones are used only when that list is
        // null or empty. E.g. 2 at-destination and 3 prepaid yield just the 2 at-destination ones.
        if (this.paymentOptionsData.getAtDestination() != null && !this.paymentOptionsData.getAtDestination().isEmpty()) {
            normalizedPayments = PaymentMapi.toNormalizedPayments(this.paymentOptionsData.getAtDestination());
            // Tags each converted payment with the at-destination payment type.
            NormalizedPayment.setAtDestinationPaymentType(normalizedPayments);
        } else {
            normalizedPayments = PaymentMapi.toNormalizedPayments(this.paymentOptionsData.getPrepaidPayments());
        }
        return normalizedPayments;
    }

    /**
     * Items are processed in the collection's iteration order; null or empty option lists are left
     * out of the merge, but default flagging still runs for them.
     */
    public static List<NormalizedPaymentOption> getAllNormalizedPaymentOptions(Collection<RoomPackCheckoutPaymentDetail> items, String defaultItemId) {
        List<List<NormalizedPaymentOption>> normalizedPaymentOptionLists = Lists.newArrayList();
        for (RoomPackCheckoutPaymentDetail roomPackCheckoutPaymentDetail : items) {
            List<NormalizedPaymentOption> normalizedPaymentOptions = roomPackCheckoutPaymentDetail.buildNormalizedPaymentOptions();
            if (normalizedPaymentOptions != null && !normalizedPaymentOptions.isEmpty())
                normalizedPaymentOptionLists.add(normalizedPaymentOptions);
            // Called even when the list is null; the helper checks for that.
            setDefaultNormalizedPaymentOption(defaultItemId, roomPackCheckoutPaymentDetail, normalizedPaymentOptions);
        }
        return NormalizedPayment.mergePaymentOptions(normalizedPaymentOptionLists);
    }

    private static void setDefaultNormalizedPaymentOption(String defaultItemId, RoomPackCheckoutPaymentDetail roomPackCheckoutPaymentDetail,
                                                          List<NormalizedPaymentOption> normalizedPaymentOptions) {
        Boolean isDefaultItem = isDefaultItem(defaultItemId, roomPackCheckoutPaymentDetail);
        if (normalizedPaymentOptions != null) {
            for (NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions) {
                // Sets the flag explicitly, false included: on the default item an option with 1
                // installment gets true and one with 3 gets false, and every option of any other
                // item gets false.
                normalizedPaymentOption.setDefaultItem(isDefaultItem && normalizedPaymentOption.getInstallmentQuantity() == 1);
            }
        }
    }

    private static Boolean isDefaultItem(String defaultItemId, RoomPackCheckoutPaymentDetail roomPackCheckoutPaymentDetail) {
        // A null defaultItemId marks no item as default.
        Boolean isDefaultItem = false;
        if (defaultItemId != null) {
            isDefaultItem = StringUtils.equal(roomPackCheckoutPaymentDetail.getRoomPackId(), defaultItemId);
        }
        return isDefaultItem;
    }

    /**
     * Relies on roomPackId being set already, since the factory is built from it.
     */
    public List<NormalizedPaymentOption> buildNormalizedPaymentOptions() {
        List<NormalizedPaymentOption> normalizedPaymentOptions = NormalizedPayment.buildNormalizedPaymentOptions(this.buildNormalizedPayments(),
                                                                                                                 new HotelNormalizedPaymentOption.HotelNormalizedPaymentOptionFactory(
                                                                                                                                                         this.roomPackId),
                                                                                                                 this.paymentOptionsData.getMessages());
        return normalizedPaymentOptions;
    }

    public String getPriceDisclaimerMessage() {
        return priceDisclaimerMessage;
    }

    public void setPriceDisclaimerMessage(String priceDisclaimerMessage) {
        this.priceDisclaimerMessage = priceDisclaimerMessage;
    }

    public String getDisplayedPriceMessage() {
        return displayedPriceMessage;
    }

    public void setDisplayedPriceMessage(String displayedPriceMessage) {
        this.displayedPriceMessage = displayedPriceMessage;
    }

    /**
     * Adds the messages map that buildNormalizedPaymentOptions hands to the option builder.
     */
    protected static class HotelPaymentOptionsData extends PaymentOptionsData{
        private Map<String, String> messages;

        public Map<String, String> getMessages() {
            return messages;
        }

        public void setMessages(Map<String, String> messages) {
            this.messages = messages;
        }
    }

    /**
     * Copies both message fields onto price; price must already be set.
     */
    public void copyPriceMessagesToPrice() {
        this.price.setDisplayedPriceMessage(this.displayedPriceMessage);
        this.price.setPriceDisclaimerMessage(this.priceDisclaimerMessage);
    }
}
