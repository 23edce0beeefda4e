/*
 * Holds the hotel booking form definition read from JSON. Passengers and contact are shared, while
 * the payment, invoice and voucher fields live per checkout method in checkoutMethodMap, keyed by
 * method id. The three overridden getters resolve the entry for selectedCheckoutMethodId and
 * return null when none matches. The two any-method checks scan every entry and ignore the
 * selection.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.DefaultBookingTextFieldMetaData;
import com.ixnerex.checkout.v1.domain.DefaultContactMetaData;
import com.ixnerex.checkout.v1.domain.DefaultInvoiceMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
import com.ixnerex.checkout.v1.domain.DefaultPaymentMetaData;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Booking form metadata for hotels. Each room pack has its checkout method, and the payment,
 * invoice and voucher fields depend on it, so the selected checkout method id must be set before
 * they are read.
 */
public class HotelInputDefinitionMetadata extends AbstractBookingInputDefinitionMetadata {

	private static final long serialVersionUID = 1704670510820923301L;

	/**
	 * LinkedHashMap keeps the checkout methods in the order the JSON lists them, and the
	 * any-method scans visit them in that order.
	 */
	@JsonProperty("checkout_method")
	private Map<String, CheckoutMethodData> checkoutMethodMap = new LinkedHashMap<String, CheckoutMethodData>();

	private List<AbstractPassengerDefinitionMetadata> passengers;

	private DefaultContactMetaData contact;

	@JsonIgnore
	private String selectedCheckoutMethodId;

	/**
	 * Each entry is deserialized as DefaultPassengerMetaData; getFullNameMaxLength relies on this
	 * when it casts the first one.
	 */
	@JsonDeserialize(contentAs = DefaultPassengerMetaData.class)
	public void setPassengers(List<AbstractPassengerDefinitionMetadata> passengers) {
		this.passengers = passengers;
	}

	public void setContact(DefaultContactMetaData contact) {
		this.contact = contact;
	}

	/**
	 * The parameter is declared as LinkedHashMap, so Jackson builds an order-preserving map for
	 * the "checkout_method" object.
	 */
	public void setCheckoutMethodMap(LinkedHashMap<String, CheckoutMethodData> checkoutMethodMap) {
		this.checkoutMethodMap = checkoutMethodMap;
	}

	public List<AbstractPassengerDefinitionMetadata> getPassengerDefinitions() {
		return passengers;
	}

	@Override
	public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
		CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
		return checkoutMethodData != null ? checkoutMethodData.getPayment() : null;
	}

	@Override
	public AbstractContactDefinitionMetadata getContactDefinition() {
		return contact;
	}

	/**
	 * Null when no method is selected, the id matches none, or the method has no payment;
	 * hasPayment guards the getPayment call.
	 */
	@Override
	public DefaultInvoiceMetaData getInvoiceDefinition() {
		CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
		return checkoutMethodData != null && checkoutMethodData.hasPayment() ? checkoutMethodData.getPayment().getInvoiceDefinition() : null;
	}

	@Override
	public List<ITextFieldMetadata> getVoucherDefinitions() {
		CheckoutMethodData checkoutMethodData = getSelectedCheckoutMethodData();
		return checkoutMethodData != null ? checkoutMethodData.getVouchers() : null;
	}

	/**
	 * The longest first-plus-last name the first passenger may have.
	 */
	@JsonIgnore
	public int getFullNameMaxLength() {
		// Requires a non-empty passenger list whose first entry is DefaultPassengerMetaData, as
		// setPassengers deserializes it.
		return ((DefaultPassengerMetaData) passengers.get(0)).getFullNameMaxLength();
	}

	/**
	 * Excluded from JSON, so an instance built from JSON starts with no selection until this is
	 * called.
	 */
	public void setSelectedCheckoutMethodId(String selectedCheckoutMethodId) {
		this.selectedCheckoutMethodId = selectedCheckoutMethodId;
	}

	public String getSelectedCheckoutMethodId() {
		return selectedCheckoutMethodId;
	}

	/**
	 * True as soon as any method lists at least one voucher field; null and empty lists count as
	 * none, and an empty map gives false.
	 */
	public boolean hasVoucherDefinitionForAnyCheckoutMethod() {
		for (CheckoutMethodData checkoutMethodData : checkoutMethodMap.values()) {
			List<ITextFieldMetadata> voucherDefinitions = checkoutMethodData.getVouchers();
			if (voucherDefinitions != null && !voucherDefinitions.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any method has payment metadata whose hasState is true; methods without payment
	 * are skipped.
	 */
	public boolean hasStateForAnyCheckoutMethod() {
		for (CheckoutMethodData checkoutMethodData : checkoutMethodMap.values()) {
			if (checkoutMethodData.hasPayment() && checkoutMethodData.getPayment().hasState()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null id, or one absent from the map, gives null, and each caller passes that on as a null
	 * result.
	 */
	private CheckoutMethodData getSelectedCheckoutMethodData() {
		return checkoutMethodMap != null ? checkoutMethodMap.get(selectedCheckoutMethodId) : null;
	}

	/**
	 * The payment and voucher fields of one checkout method.
	 */
	protected static class CheckoutMethodData implements Serializable {

		private static final long serialVersionUID = -2624372468007676318L;

		private DefaultPaymentMetaData payment;

		private List<ITextFieldMetadata> vouchers;

		public DefaultPaymentMetaData getPayment() {
			return payment;
		}

		public void setPayment(DefaultPaymentMetaData payment) {
			this.payment = payment;
		}

		public boolean hasPayment() {
			return payment != null;
		}

		public List<ITextFieldMetadata> getVouchers() {
			return vouchers;
		}

		@JsonDeserialize(contentAs = DefaultBookingTextFieldMetaData.class)
		public void setVouchers(List<ITextFieldMetadata> vouchers) {
			this.vouchers = vouchers;
		}
	}
}
