package com.ixnerex.account.domain.reservations.specialrequests.flights;

import java.io.Serializable;

/**
 * A kind of special request a flight reservation allows (wheelchair, special meal...).
 */
public interface ISpecialRequest extends Serializable {

	String getCode();

	String getDescription();
}
