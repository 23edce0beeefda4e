/*
 * Maps the car a rental reservation names: its model and its category, both as text straight from
 * the JSON.
 */
package com.ixnerex.account.domain.trips.cars;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class CarSpecification implements Serializable {

	private static final long serialVersionUID = 7994076581307609282L;

	@JsonProperty("model")
	private String model;
	@JsonProperty("category")
	private String category;

	public String getModel() {
		return model;
	}

	public String getCategory() {
		return category;
	}
}
