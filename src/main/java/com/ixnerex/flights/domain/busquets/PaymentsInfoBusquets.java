package com.ixnerex.flights.domain.busquets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The payment information block of a result. The app keeps it with the cluster but reads none of
 * its values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentsInfoBusquets implements Serializable {

	private static final long serialVersionUID = 5036214986542049171L;

}
