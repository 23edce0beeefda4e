/*
 * Groups the texts shown beside a hotel price: room, taxes and payment strings, a value-added tax
 * object and a list of HotelDriver entries; HotelSummary reads the room text as the price
 * description.
 */
package com.ixnerex.hotels.domain.details;

import android.support.annotation.Nullable;

import com.ixnerex.hotels.domain.ValueAddedTax;
import com.ixnerex.hotels.ui.list.HotelDriver;

import java.io.Serializable;
import java.util.List;

public class HotelPriceMessages implements Serializable {

	private static final long	serialVersionUID	= -1257529838365500275L;
	
	private String room;
	private String taxes;
	private String payment;
	private ValueAddedTax vat;
	private List<HotelDriver> drivers;

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getTaxes() {
		return taxes;
	}

	public void setTaxes(String taxes) {
		this.taxes = taxes;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}
	
	public ValueAddedTax getVat() {
		return vat;
	}
	
	public void setVat(ValueAddedTax vat) {
		this.vat = vat;
	}
	
	/**
	 * Returns null when no vat is set and the vat's own description otherwise, so callers need no
	 * separate null check first.
	 */
	@Nullable
	public String getVatDescription() {
		return vat != null ? vat.getDescription() : null;
	}

	public List<HotelDriver> getDrivers() {
		return drivers;
	}

	public void setDrivers(List<HotelDriver> drivers) {
		this.drivers = drivers;
	}
}
