/*
 * Charge of a reserved flight read from JSON. Only the total key is mapped, other keys are
 * skipped, and total stays null when it is absent.
 */
package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Charge implements Serializable {

	private static final long serialVersionUID = -1822470040283468915L;

	@JsonProperty("total")
	private Double total;

	public Double getTotal() {
		return total;
	}
}
