/*
 * Response of starting a hotel checkout: room pack payment details keyed by room pack id, the form
 * definition and optional additional fees. One room pack is selected at a time; it defaults to the
 * first item and decides which checkout method the form uses, so price, destination price and form
 * payment fields all follow that choice. Payment options, however, are built for every room pack
 * and merged.
 */
package com.ixnerex.domain.hotel.booking;

import com.ixnerex.hotels.domain.booking.DestinationPrice;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StartHotelCheckoutResponse implements Serializable {

    private static final long serialVersionUID = -2010202393090140255L;

    private String id;

    /**
     * Keys are room pack ids; setItems copies each key into its detail.
     */
    private Map<String,RoomPackCheckoutPaymentDetail> items;
    @JsonProperty("form")
    private HotelInputDefinitionMetadata inputDefinition;
    @JsonProperty("fees")
    private HotelAditionalFees hotelAditionalFees;

    /**
     * Not read from JSON; set to the first item by setItems or explicitly by
     * setSelectedRoomPackId.
     */
    @JsonIgnore
    private String selectedRoomPackId;

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public Map<String,RoomPackCheckoutPaymentDetail> getItems() {
        return items;
    }

    /**
     * Tags each detail with its key, then selects the first key in insertion order, e.g. keys
     * "a","b" select "a". For null or empty input the selection is left as it was, and the map is
     * stored anyway.
     */
    public void setItems( LinkedHashMap<String,RoomPackCheckoutPaymentDetail> items ) {
        if ((items != null) && (!items.isEmpty())) {
            Set<Map.Entry<String,RoomPackCheckoutPaymentDetail>> entries = items.entrySet();
            for (Map.Entry<String,RoomPackCheckoutPaymentDetail> entry : entries) {
                entry.getValue().setRoomPackId(entry.getKey());
            }
            this.selectedRoomPackId = ((Map.Entry<String,RoomPackCheckoutPaymentDetail>) entries.toArray()[0]).getKey();
        }
        this.items = items;
    }

    /**
     * Lazily points the form at the selected room pack's checkout method on first access; later
     * changes go through setSelectedRoomPackId. Needs a form and a selected room pack to be
     * present.
     */
    public HotelInputDefinitionMetadata getInputDefinition() {
        if ((inputDefinition.getSelectedCheckoutMethodId() == null)) {
            inputDefinition.setSelectedCheckoutMethodId(getSelectedRoomPack().getCheckoutMethod());
        }
        return inputDefinition;
    }

    public void setInputDefinition( HotelInputDefinitionMetadata inputDefinition ) {
        this.inputDefinition = inputDefinition;
    }

    public PriceInfo getSelectedRoomPackPriceInfo() {
        return getSelectedRoomPack().getPrice();
    }

    public DestinationPrice getSelectedRoomPackDestinationPrice() {
        return getSelectedRoomPack().getDestinationPrice();
    }

    public String getTicket() {
        return this.id;
    }

    /**
     * Builds options for every room pack, not just the selected one, drops null or empty results,
     * and hands the remaining lists to NormalizedPayment.mergePaymentOptions.
     */
    public List<NormalizedPaymentOption> getAllNormalizedPaymentOptions() {
        List<List<NormalizedPaymentOption>> normalizedPaymentOptionLists = new ArrayList<List<NormalizedPaymentOption>>();
        for (RoomPackCheckoutPaymentDetail roomPackCheckoutPaymentDetail : this.items.values()) {
            List<NormalizedPaymentOption> normalizedPaymentOptions = roomPackCheckoutPaymentDetail
                    .buildNormalizedPaymentOptions();
            if ((normalizedPaymentOptions != null) && (!normalizedPaymentOptions.isEmpty())) {
                normalizedPaymentOptionLists.add(normalizedPaymentOptions);
            }
        }
        return NormalizedPayment.mergePaymentOptions(normalizedPaymentOptionLists);
    }

    /**
     * Null when no room pack is selected or the selected id is not a key of items.
     */
    public RoomPackCheckoutPaymentDetail getSelectedRoomPack() {
        return items.get(this.selectedRoomPackId);
    }

    public HotelAditionalFees getHotelAditionalFees() {
        return hotelAditionalFees;
    }

    /**
     * Keeps the fees only with a non-empty title and at least one message, otherwise stores null;
     * e.g. a title with an empty message list is dropped.
     */
    public void setHotelAditionalFees( HotelAditionalFees hotelAditionalFees ) {
        HotelAditionalFees aditionalFees = null;
        if ((hotelAditionalFees != null) && StringUtils.isNotEmpty(hotelAditionalFees.getTitle())
                && (hotelAditionalFees.getMessages() != null) && (!hotelAditionalFees.getMessages().isEmpty())) {
            aditionalFees = hotelAditionalFees;
        }
        this.hotelAditionalFees = aditionalFees;
    }

    public static class HotelAditionalFees implements Serializable {

        private static final long serialVersionUID = 7105796621399099950L;

        private String title;
        private List<String> messages;

        public String getTitle() {
            return title;
        }

        public void setTitle( String title ) {
            this.title = title;
        }

        public List<String> getMessages() {
            return messages;
        }

        public void setMessages( List<String> messages ) {
            this.messages = messages;
        }

        @Override public String toString() {
            return "HotelAditionalFees [title=" + title + ", messages=" + messages + "]";
        }

    }

    public String getSelectedRoomPackId() {
        return this.selectedRoomPackId;
    }

    /**
     * Also moves the form's selected checkout method to the new room pack's, so items and the form
     * must already be set and the id must be a key of items.
     */
    public void setSelectedRoomPackId( String selectedRoomPackId ) {
        this.selectedRoomPackId = selectedRoomPackId;
        this.inputDefinition.setSelectedCheckoutMethodId(getSelectedRoomPack().getCheckoutMethod());
    }
}
