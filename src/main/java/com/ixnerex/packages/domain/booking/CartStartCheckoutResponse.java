/*
 * Extends the packages start-checkout response with the cart detail and the offered opt-ins, and
 * gives null-safe access to the cart's flight.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.packages.domain.booking.optin.OptIn;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CartStartCheckoutResponse extends PackagesStartCheckoutResponse{ 

	private static final long serialVersionUID = -6394021306988235535L;

	/**
	 * Bound to the JSON key cart, so the payload name differs from the field name.
	 */
	@JsonProperty(value="cart")
    private CartCheckoutDetail cartCheckoutDetail;
	
	private OptIn optins;

    public CartCheckoutDetail getCartCheckoutDetail() {
        return cartCheckoutDetail;
    }

    public void setCartCheckoutDetail(CartCheckoutDetail cartCheckoutDetail) {
        this.cartCheckoutDetail = cartCheckoutDetail;
    }

    public OptIn getOptins() {
        return this.optins;
    }

    public void setOptins(OptIn optins) {
        this.optins = optins;
    }
    
    /**
     * Returns null when either the cart detail or its flight is missing, so callers need not check
     * both levels.
     */
    public FlightDetail getFlightDetail(){
    	if(getCartCheckoutDetail() != null && getCartCheckoutDetail().getFlight() != null){
    		return getCartCheckoutDetail().getFlight();
    	}
    	return null;
    }
    
    
}
