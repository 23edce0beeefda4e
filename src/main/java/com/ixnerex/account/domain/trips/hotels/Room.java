/*
 * Describes one booked hotel room from JSON: guest counts for adults and children, the room and
 * meal plan descriptions, and the holder's full name. Counts stay 0 when their keys are absent.
 */
package com.ixnerex.account.domain.trips.hotels;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class Room implements Serializable {

	private static final long serialVersionUID = 2929100114785251181L;

	@JsonProperty("adults")
	private int adults;
	/**
	 * The JSON key is spelled childs, and the field and getter keep that spelling.
	 */
	@JsonProperty("childs")
	private int childs;
	@JsonProperty("description")
	private String description;
	@JsonProperty("holder_full_name")
	private String holderFullName;
	@JsonProperty("meal_plan_description")
	private String mealPlanDescription;

	public int getAdults() {
		return adults;
	}

	public int getChilds() {
		return childs;
	}

	public String getDescription() {
		return description;
	}

	public String getHolderFullName() {
		return holderFullName;
	}

	public String getMealPlanDescription() {
		return mealPlanDescription;
	}
}
