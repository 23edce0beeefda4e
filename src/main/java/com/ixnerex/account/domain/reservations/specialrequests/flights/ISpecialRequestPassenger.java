package com.ixnerex.account.domain.reservations.specialrequests.flights;

import java.io.Serializable;

/**
 * A passenger a special request can be made for.
 */
public interface ISpecialRequestPassenger extends Serializable {

	Long getId();

	String getFullName();
}
