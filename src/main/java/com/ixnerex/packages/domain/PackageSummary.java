/*
 * Defines the read-only summary a package exposes: travel dates, provider, city, passenger and
 * night counts, validating carrier and policy text. The counts are Integer, so implementations may
 * return null.
 */
package com.ixnerex.packages.domain;

import java.io.Serializable;
import java.util.Date;

public interface PackageSummary extends Serializable {
	
	public Date getDepartureDate();

	public Date getArrivalDate();

	public String getProvider();

	public String getCityName();

	public Integer getPassengers();

	public String getValidatingCarrier();

	public String getCommercialPolicyDescription();

	public Integer getNights();

}
