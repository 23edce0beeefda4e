/*
 * Payment details of one room pack in a hotel checkout: its price, destination price, checkout
 * method and the payment plans grouped as at destination, with interest and without interest. The
 * room pack id is not read from JSON; the owning response sets it from the map key.
 * buildNormalizedPaymentOptions turns the grouped plans into normalized options tagged with that
 * id, preferring at-destination plans over prepaid ones.
 */
package com.ixnerex.domain.hotel.booking;

import com.ixnerex.hotels.domain.booking.DestinationPrice;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.packages.PaymentMapi;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RoomPackCheckoutPaymentDetail implements Serializable {

    private static final long serialVersionUID = 6488420906015037516L;

    @JsonProperty("item_id")
    private String itemId;

    /**
     * Id of the checkout method this room pack uses; the response copies it into the form
     * definition as the selected checkout method.
     */
    @JsonProperty("checkout_method")
    private String checkoutMethod;

    private PriceInfo price;
    @JsonProperty("price_destination")
    private DestinationPrice destinationPrice;
    @JsonProperty("payment")
    private PaymentOptionsData paymentOptionsData;
    /**
     * Filled by StartHotelCheckoutResponse.setItems from this detail's key in the items map; null
     * until setRoomPackId is called.
     */
    @JsonIgnore
    private String roomPackId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId( String itemId ) {
        this.itemId = itemId;
    }

    public String getCheckoutMethod() {
        return checkoutMethod;
    }

    public void setCheckoutMethod( String checkoutMethod ) {
        this.checkoutMethod = checkoutMethod;
    }

    public PriceInfo getPrice() {
        return price;
    }

    public void setPrice( PriceInfo price ) {
        this.price = price;
    }

    public DestinationPrice getDestinationPrice() {
        return destinationPrice;
    }

    public void setDestinationPrice( DestinationPrice destinationPrice ) {
        this.destinationPrice = destinationPrice;
    }

    public PaymentOptionsData getPaymentOptionsData() {
        return paymentOptionsData;
    }

    public void setPaymentOptionsData( PaymentOptionsData paymentOptionsData ) {
        this.paymentOptionsData = paymentOptionsData;
    }

    public String getRoomPackId() {
        return roomPackId;
    }

    public void setRoomPackId( String roomPackId ) {
        this.roomPackId = roomPackId;
    }

    /**
     * The three plan lists under the JSON payment object, each possibly null, plus a message map
     * handed on to option building.
     */
    protected static class PaymentOptionsData implements Serializable {

        private static final long serialVersionUID = 7365210052768554709L;

        @JsonProperty("at_destination")
        private List<PaymentMapi> atDestination;
        @JsonProperty("with_interest")
        private List<PaymentMapi> withInterest;
        @JsonProperty("without_interest")
        private List<PaymentMapi> withoutInterest;

        private Map<String,String> messages;

        public List<PaymentMapi> getAtDestination() {
            return atDestination;
        }

        public void setAtDestination( List<PaymentMapi> atDestination ) {
            this.atDestination = atDestination;
        }

        public List<PaymentMapi> getWithInterest() {
            return withInterest;
        }

        public void setWithInterest( List<PaymentMapi> withInterest ) {
            this.withInterest = withInterest;
        }

        public List<PaymentMapi> getWithoutInterest() {
            return withoutInterest;
        }

        public void setWithoutInterest( List<PaymentMapi> withoutInterest ) {
            this.withoutInterest = withoutInterest;
        }

        /**
         * Returns a new list of with-interest plans followed by without-interest plans, skipping a
         * null list; e.g. 2 and 1 plans give 3 in that order, and both null give an empty list.
         * At-destination plans are never included.
         */
        public List<PaymentMapi> getPrepaidPayments() {
            List<PaymentMapi> allPayments = Lists.newArrayList();
            if (this.withInterest != null) {
                allPayments.addAll(this.withInterest);
            }
            if (this.withoutInterest != null) {
                allPayments.addAll(this.withoutInterest);
            }
            return allPayments;
        }

        public Map<String,String> getMessages() {
            return messages;
        }

        public void setMessages( Map<String,String> messages ) {
            this.messages = messages;
        }
    }

    /**
     * At-destination plans win: when that list has any entry, only those are converted and marked
     * as at-destination payments and prepaid plans are ignored; otherwise the prepaid plans are
     * converted, possibly from an empty list. It reads paymentOptionsData directly, so the payment
     * object must have been present.
     */
    private List<NormalizedPayment> buildNormalizedPayments() {
        List<PaymentMapi> atDestinationPayments = this.paymentOptionsData.getAtDestination();
        List<NormalizedPayment> normalizedPayments;
        if ((atDestinationPayments != null) && (!atDestinationPayments.isEmpty())) {
            normalizedPayments = PaymentMapi.toNormalizedPayments(atDestinationPayments);
            NormalizedPayment.setAtDestinationPaymentType(normalizedPayments);
        } else {
            normalizedPayments = PaymentMapi.toNormalizedPayments(this.paymentOptionsData.getPrepaidPayments());
        }
        return normalizedPayments;
    }

    /**
     * Options are made through a factory carrying this room pack's id, so each option records
     * which room pack it came from.
     */
    public List<NormalizedPaymentOption> buildNormalizedPaymentOptions() {
        return NormalizedPayment.buildNormalizedPaymentOptions(buildNormalizedPayments(),
                new HotelNormalizedPaymentOption.HotelNormalizedPaymentOptionFactory(this.roomPackId), this.paymentOptionsData.getMessages());
    }
}
