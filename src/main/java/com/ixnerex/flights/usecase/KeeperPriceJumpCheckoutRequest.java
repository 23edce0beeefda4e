/*
 * Request body that pairs the user's accept decision on a changed price with the full checkout
 * request.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.flights.domain.booking.KeeperCheckoutRequest;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;

/**
 * Jackson writes the properties in snake case, so they serialize as accept and
 * checkout_information.
 */
@JsonNaming (PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class KeeperPriceJumpCheckoutRequest implements Serializable {

	private static final long serialVersionUID = 8531955397225138404L;
	private Boolean accept;
	private KeeperCheckoutRequest checkoutInformation;

	public KeeperPriceJumpCheckoutRequest(Boolean accept, KeeperCheckoutRequest checkoutInformation) {
		this.accept = accept;
		this.checkoutInformation = checkoutInformation;
	}

	
	public Boolean getAccept() {
		return accept;
	}

	
	public void setAccept(Boolean accept) {
		this.accept = accept;
	}

	
	public KeeperCheckoutRequest getCheckoutInformation() {
		return checkoutInformation;
	}

	
	public void setCheckoutInformation(KeeperCheckoutRequest checkoutInformation) {
		this.checkoutInformation = checkoutInformation;
	}

}
