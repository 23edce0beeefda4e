/*
 * Holds the checkout response for a car booking: the status code and message, the ticket, the
 * chosen item, the currencies, the age and cancellation policies, and the raw per-field input
 * validators. isOkResponse reads the status from code. getCarInputDefinition turns inputDefinition
 * into CarBookingInputDefinitionMetadata on its first call and caches the result in a field that
 * Jackson ignores.
 */
package com.ixnerex.domain.car;

import android.content.Context;

import com.ixnerex.domain.booking.CarBookingInputDefinitionMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CheckoutSession implements Serializable {

	private static final long serialVersionUID = -6175377149691082325L;

	/**
	 * Drives isOkResponse: any non-null value marks the response as failed.
	 */
	private String code;

	private String message;

	private String ticket;

	@JsonProperty("checkout_item")
	private CheckoutItem checkoutItem;

	@JsonProperty("pre_payment_currency")
	private String prePaymentCurrency;

	@JsonProperty("payment_at_destination_currency")
	private String paymentAtDestinationCurrency;

	@JsonProperty("age_policy")
	private AgePolicy agePolicy;

	/**
	 * A primitive double, so it stays 0.0 when the key is absent.
	 */
	@JsonProperty("difference_price_by_day")
	private double differencePriceByDay;

	private String device;

	/**
	 * Raw validators keyed by name, exactly as Jackson built them; getCarInputDefinition reads
	 * this map only when it has no cached result yet.
	 */
	@JsonProperty("input_definition")
	private Map<String, List<InputDefinitionValidator<?, Object>>> inputDefinition;

	@JsonProperty("car_keys")
	private CarKeys carKeys;

	@JsonIgnore    
	private CarBookingInputDefinitionMetadata carInputDefinition;

	@JsonProperty("cancellation_policy")
	private CancelationPolicy cancellationPolicy;


	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public CheckoutItem getCheckoutItem() {
		return checkoutItem;
	}

	public void setCheckoutItem(CheckoutItem checkoutItem) {
		this.checkoutItem = checkoutItem;
	}

	public String getPrePaymentCurrency() {
		return prePaymentCurrency;
	}

	public void setPrePaymentCurrency(String prePaymentCurrency) {
		this.prePaymentCurrency = prePaymentCurrency;
	}

	public String getPaymentAtDestinationCurrency() {
		return paymentAtDestinationCurrency;
	}

	public void setPaymentAtDestinationCurrency(
			String paymentAtDestinationCurrency) {
		this.paymentAtDestinationCurrency = paymentAtDestinationCurrency;
	}

	public AgePolicy getAgePolicy() {
		return agePolicy;
	}

	public void setAgePolicy(AgePolicy agePolicy) {
		this.agePolicy = agePolicy;
	}

	public double getDifferencePriceByDay() {
		return differencePriceByDay;
	}

	public void setDifferencePriceByDay(double differencePriceByDay) {
		this.differencePriceByDay = differencePriceByDay;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public Map<String, List<InputDefinitionValidator<?, Object>>> getInputDefinition() {
		return inputDefinition;
	}

	public void setInputDefinition(
			Map<String, List<InputDefinitionValidator<?, Object>>> inputDefinition) {
		this.inputDefinition = inputDefinition;
	}

	public CarKeys getCarKeys() {
		return carKeys;
	}

	public void setCarKeys(CarKeys carKeys) {
		this.carKeys = carKeys;
	}

	public CancelationPolicy getCancellationPolicy() {
		return cancellationPolicy;
	}

	public void setCancellationPolicy(CancelationPolicy cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}

	/**
	 * Builds the metadata from the current inputDefinition on the first call and caches it. Later
	 * calls return the cached object even when given a different context or countryCode, and
	 * calling setInputDefinition again does not rebuild it. Passing null to setCarInputDefinition
	 * clears the cache so the next call transforms again.
	 */
	public CarBookingInputDefinitionMetadata getCarInputDefinition(
			Context context, String countryCode) {
		if (carInputDefinition == null) {
			InputDefinitionTransformer inputDefinitionTransformer = new InputDefinitionTransformer(getInputDefinition());
			carInputDefinition = inputDefinitionTransformer.transform(context, countryCode);
		}

		return carInputDefinition;
	}

	public void setCarInputDefinition(
			CarBookingInputDefinitionMetadata carInputDefinition) {
		this.carInputDefinition = carInputDefinition;
	}

	/**
	 * A response is treated as successful only when code is null; a message on its own does not
	 * count as a failure.
	 */
	public boolean isOkResponse() {
		return code == null;
	}

	@Override
	public String toString() {
		// cancellationPolicy is not printed, and carInputDefinition appears as null until it has
		// been built or set.
		return "CheckoutSession [code=" + code + ", message=" + message
				+ ", ticket=" + ticket + ", checkoutItem=" + checkoutItem
				+ ", prePaymentCurrency=" + prePaymentCurrency
				+ ", paymentAtDestinationCurrency="
				+ paymentAtDestinationCurrency + ", agePolicy=" + agePolicy
				+ ", differencePriceByDay=" + differencePriceByDay
				+ ", device=" + device + ", inputDefinition=" + inputDefinition
				+ ", carKeys=" + carKeys + ", carInputDefinition="
				+ carInputDefinition + "]";
	}


}
