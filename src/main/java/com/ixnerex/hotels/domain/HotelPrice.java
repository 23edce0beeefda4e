/*
 * Holds a hotel's nightly price as display text along with promo, payment and message details,
 * bound to JSON through Jackson. The formatting methods join the mask and an amount with a space.
 * The VAT getters read through messages without throwing when a part is missing. finalPrice starts
 * false until its setter changes it.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.domain.details.HotelPriceMessages;
import com.ixnerex.hotels.domain.details.HotelPricePayment;
import com.ixnerex.hotels.domain.details.HotelPricePromo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class HotelPrice implements Serializable {

	private static final long serialVersionUID = 4615456102680675748L;

	@JsonProperty("per_night")
	private String pricePerNight;
	private HotelPricePromo promo;
	@JsonProperty("alternative_promo")
	private HotelPricePromo alternativePromo;
	@JsonProperty("promo_type_in_rooms")
	private String roomsPromoType;
    @JsonProperty("room_name")
    private String roomName;
	private String mask;

	private HotelPricePayment payment;
	private HotelPriceMessages messages;

	private List<String> tags;
	
	private boolean finalPrice = false;
	
	public String getPricePerNight() {
        return pricePerNight;
    }
	
	public void setPricePerNight(String pricePerNight) {
        this.pricePerNight = pricePerNight;
    }
	
	public HotelPricePromo getPromo() {
        return promo;
    }
	
	public void setPromo(HotelPricePromo promo) {
        this.promo = promo;
    }
	
	public HotelPricePromo getAlternativePromo() {
        return alternativePromo;
    }
	
	public void setAlternativePromo(HotelPricePromo alternativePromo) {
        this.alternativePromo = alternativePromo;
    }
	
	public String getRoomsPromoType() {
        return roomsPromoType;
    }
	
	public void setRoomsPromoType(String roomsPromoType) {
        this.roomsPromoType = roomsPromoType;
    }
	
	public String getMask() {
        return mask;
    }
	
	public void setMask(String mask) {
        this.mask = mask;
    }
	
	public HotelPricePayment getPayment() {
        return payment;
    }
	
	public void setPayment(HotelPricePayment payment) {
        this.payment = payment;
    }
	
	public HotelPriceMessages getMessages() {
        return messages;
    }
	
	public void setMessages(HotelPriceMessages messages) {
        this.messages = messages;
    }

	/**
	 * Null and empty text both count as no nightly price.
	 */
	public boolean hasPricePerNight() {
		return StringUtils.isNotEmpty(pricePerNight);
	}

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean isFinalPrice() {
		return finalPrice;
	}
    
    public void setFinalPrice(boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

	public String getFormattedFinalPrice() {
		// There is no null check. With mask M and pricePerNight 120 the result is "M 120", and a
		// null part shows as the text null.
		return mask + " " + pricePerNight;
	}

	public String getFormattedBasePrice() {
		// Null without a promo; otherwise the mask, a space and the promo's base price.
		return promo != null ? mask + " " + promo.getBasePrice() : null;
	}

	public boolean hasPromo() {
		return promo != null;
	}
	
	public boolean hasAlternativePromo() {
		return alternativePromo != null;
	}

	public List<String> getTags() {
		return tags;
	}
	
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getVatTitle() {
		// Walks messages, then vat, then title, and returns null as soon as any link is missing.
		return messages == null || messages.getVat() == null || messages.getVat().getTitle() == null ? null : messages.getVat().getTitle();
	}

    public String getVatDescription() {
		return messages == null || messages.getVat() == null || messages.getVat().getDescription() == null ? null : messages.getVat().getDescription();
	}
}
