/*
 * Top-level response to starting a hotel checkout, bound from JSON. setItems links each room pack
 * to its map key, copies the messages into its price, and selects the first entry. That selection
 * drives getSelectedRoomPack, the price getters and the checkout method id on the input
 * definition. Payment options come from RoomPackCheckoutPaymentDetail using defaultItemId;
 * getAllPaymentWithInterest gathers with-interest payments across all items.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.CreditCardValidation;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StartHotelCheckoutResponse implements Serializable {

    private static final long  serialVersionUID = -2010202393090140255L;

    private String             id;

    /**
     * Keyed by room pack id; the setter takes a LinkedHashMap, so iteration follows insertion
     * order and the first key becomes the selection.
     */
    private Map<String, RoomPackCheckoutPaymentDetail> items;

    @JsonIgnore
    private String             selectedRoomPackId;

    @JsonProperty ("terms_and_conditions_url")
    private String             termsAndConditionsUrl;

    @JsonProperty ("tokenization_key")
    private TokenizationKey    tokenizationKey;

    @JsonProperty ("form")
    private HotelInputDefinitionMetadata inputDefinition;

    @JsonProperty ("fees")
    private MethodPaymentAdditionalWarning           hotelAditionalFees;
    
    @JsonProperty ("sign_in_required")
    private boolean            signInRequired   = false;

    @JsonProperty("card_validations")
    private List<ICreditCardValidation> cardsValidations;

    @JsonProperty ("default_item")
    private String             defaultItemId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, RoomPackCheckoutPaymentDetail> getItems() {
        return items;
    }

    /**
     * A null or empty map changes no selection, but it is still stored.
     */
    public void setItems(LinkedHashMap<String, RoomPackCheckoutPaymentDetail> items) {
    	if(items != null && !items.isEmpty()){
	    	Set<Map.Entry<String, RoomPackCheckoutPaymentDetail>> entries = items.entrySet();
	    	for (Map.Entry<String, RoomPackCheckoutPaymentDetail> entry : entries) {
	    		// The key must be copied in before options are built, since the option factory
	    		// uses roomPackId.
	    		entry.getValue().setRoomPackId(entry.getKey());
                entry.getValue().copyPriceMessagesToPrice();
			}
	    	// Selects the first entry's key, e.g. keys r1 then r2 select r1.
	    	this.selectedRoomPackId = entries.toArray()[0] == null ? null : ((Map.Entry<String, RoomPackCheckoutPaymentDetail>)entries.toArray()[0]).getKey();
    	}
        this.items = items;
    }

    public HotelInputDefinitionMetadata getInputDefinition() {
        // Fills the checkout method only when unset, taking it from the selected room pack.
        if(inputDefinition.getSelectedCheckoutMethodId() == null){
            inputDefinition.setSelectedCheckoutMethodId(this.getSelectedRoomPack().getCheckoutMethod());
        }
        return inputDefinition;
    }

    public void setInputDefinition(HotelInputDefinitionMetadata inputDefinition) {
        this.inputDefinition = inputDefinition;
    }

    public PriceInfo getSelectedRoomPackPriceInfo() {
    	return getSelectedRoomPack().getPrice();
    }

    public DestinationPrice getSelectedRoomPackDestinationPrice() {
    	return getSelectedRoomPack().getDestinationPrice();
    }

    /**
     * The ticket is the response id itself.
     */
    public String getTicket() {
        return this.id;
    }


    public List<NormalizedPaymentOption> getAllNormalizedPaymentOptions() {
        // Options follow the items' iteration order, with defaultItemId marking the default pack.
        List<NormalizedPaymentOption> normalizedPaymentOptions = RoomPackCheckoutPaymentDetail.getAllNormalizedPaymentOptions(this.items.values(), this.defaultItemId);
        return normalizedPaymentOptions;
    }

	public RoomPackCheckoutPaymentDetail getSelectedRoomPack() {
		// Returns null when the selected id is not a key in items.
		return this.items.get(this.selectedRoomPackId);
    }

    public MethodPaymentAdditionalWarning getHotelAditionalFees() {
        return hotelAditionalFees;
    }

    public void setHotelAditionalFees(MethodPaymentAdditionalWarning hotelAditionalFees) {
        MethodPaymentAdditionalWarning aditionalFees = null;
        // Fees are kept only with a non-empty title and at least one message; e.g. a title with an
        // empty message list stores null.
        if (hotelAditionalFees != null && StringUtils.isNotEmpty(hotelAditionalFees.getTitle()) && hotelAditionalFees.getMessages() != null && !hotelAditionalFees.getMessages().isEmpty()) {
            aditionalFees = hotelAditionalFees;
        }
        this.hotelAditionalFees = aditionalFees;
    }

    public String getSelectedRoomPackId() {
        return selectedRoomPackId;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }
    
    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    /**
     * Unlike getInputDefinition, this always overwrites the checkout method; inputDefinition must
     * already be set.
     */
    public void setSelectedRoomPackId(String selectedRoomPackId) {
        this.selectedRoomPackId = selectedRoomPackId;
        this.inputDefinition.setSelectedCheckoutMethodId(this.getSelectedRoomPack().getCheckoutMethod());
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

    public void setSignInRequired(boolean signInRequired) {
        this.signInRequired = signInRequired;
    }

    public List<ICreditCardValidation> getCardsValidations() {
        return cardsValidations;
    }

    /**
     * Each list element is deserialized as CreditCardValidation, the concrete type behind the
     * interface.
     */
    @JsonDeserialize (contentAs = CreditCardValidation.class)
    public void setCardsValidations(List<ICreditCardValidation> cardsValidations) {
        this.cardsValidations = cardsValidations;
    }

    /**
     * Concatenates with-interest payments in item order; duplicates across items are kept.
     */
    public List<PaymentMapi> getAllPaymentWithInterest() {
        List<PaymentMapi> withInterestPayments = new ArrayList<>();
        for (Map.Entry<String, RoomPackCheckoutPaymentDetail> itemEntry : this.items.entrySet()) {
            withInterestPayments.addAll(itemEntry.getValue().getPaymentOptionsData().getWithInterest());
        }
        return withInterestPayments;
    }

    public boolean hasPaymentOptionWithInterest() {
        // Builds the full list just to test whether it is empty.
        return !getAllPaymentWithInterest().isEmpty();
    }

    public String getDefaultItemId() {
        return defaultItemId;
    }

    public void setDefaultItemId(String defaultItemId) {
        this.defaultItemId = defaultItemId;
    }
}
