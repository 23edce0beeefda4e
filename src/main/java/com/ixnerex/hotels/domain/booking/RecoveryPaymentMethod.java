/*
 * Serializable recovery payment offer bound from JSON by Jackson. It nests a cancellation policy,
 * the price and the price at destination, and a list of payment options, along with two display
 * messages. Its only logic is setType, which turns the incoming string into a RecoveryPaymentType
 * constant.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RecoveryPaymentMethod implements Serializable {

    private static final long serialVersionUID = -2341553046768350210L;

    @JsonProperty ("cancellation_policy")
    private PadCancellationPolicy padCancellationPolicy;
    /**
     * Has no JsonProperty; Jackson fills it through setType(String), so it is stored as an enum
     * constant, never as raw text.
     */
    private RecoveryPaymentType type;
    @JsonProperty ("item_id")
    private String itemId;
    @JsonProperty ("price_destination")
    private DestinationPrice destinationPrice;
    @JsonProperty ("payment_options")
    private List<PaymentMapi> paymentOptions;
    @JsonProperty ("price")
    PriceInfo priceInfo;
    @JsonProperty ("message_price_at_destination")
    private String messagePriceAtDestination;
    @JsonProperty ("message_price_corresponds")
    private String messagePriceCorresponds;

    public PadCancellationPolicy getPadCancellationPolicy() {
        return padCancellationPolicy;
    }

    public void setPadCancellationPolicy(PadCancellationPolicy padCancellationPolicy) {
        this.padCancellationPolicy = padCancellationPolicy;
    }

    public RecoveryPaymentType getType() {
        return type;
    }

    /**
     * Matching ignores case and falls back to DEFAULT, e.g. "full_pad" gives FULL_PAD and "other"
     * gives DEFAULT.
     */
    public void setType(String type) {
        this.type = RecoveryPaymentType.getSelectedType(type);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public DestinationPrice getDestinationPrice() {
        return destinationPrice;
    }

    public void setDestinationPrice(DestinationPrice destinationPrice) {
        this.destinationPrice = destinationPrice;
    }

    public List<PaymentMapi> getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(List<PaymentMapi> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getMessagePriceAtDestination() {
        return messagePriceAtDestination;
    }

    public void setMessagePriceAtDestination(String messagePriceAtDestination) {
        this.messagePriceAtDestination = messagePriceAtDestination;
    }

    public String getMessagePriceCorresponds() {
        return messagePriceCorresponds;
    }

    public void setMessagePriceCorresponds(String messagePriceCorresponds) {
        this.messagePriceCorresponds = messagePriceCorresponds;
    }
}
