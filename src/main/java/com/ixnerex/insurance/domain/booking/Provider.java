/*
 * Serializable holder for a booking provider's logo, read and written through a getter and setter.
 */
package com.ixnerex.insurance.domain.booking;

import java.io.Serializable;

public class Provider implements Serializable {

	private Logo	logo;

	public Logo getLogo() {
		return logo;
	}

	public void setLogo(Logo logo) {
		this.logo = logo;
	}

}
