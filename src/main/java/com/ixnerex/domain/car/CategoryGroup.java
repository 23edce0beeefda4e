/*
 * Describes one car category as read from JSON: its code, image, description, and passenger and
 * baggage counts, plus a priority value. Jackson fills the fields through the setters, and the
 * has* methods turn each count into a yes/no answer for whoever renders the category.
 */
package com.ixnerex.domain.car;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CategoryGroup implements Serializable {

	private static final long serialVersionUID = -7340760187003538151L;

	private String code;
	private String image;
	private String description;
	
	/**
	 * The JSON key keeps this exact spelling, and the accessors are named to match it, so renaming
	 * either side stops the value from binding.
	 */
	@JsonProperty("number_of_passangers")
	private int numberOfPassangers;
	
	@JsonProperty("big_baggage")
	private int bigBaggage;
	
	@JsonProperty("small_baggage")
	private int smallBaggage;
	private int priority;
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getImage() {
		return image;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNumberOfPassangers() {
		return numberOfPassangers;
	}
	
	public void setNumberOfPassangers(int numberOfPassangers) {
		this.numberOfPassangers = numberOfPassangers;
	}
	
	public int getBigBaggage() {
		return bigBaggage;
	}
	
	public void setBigBaggage(int bigBaggage) {
		this.bigBaggage = bigBaggage;
	}
	
	public int getSmallBaggage() {
		return smallBaggage;
	}
	
	public void setSmallBaggage(int smallBaggage) {
		this.smallBaggage = smallBaggage;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	/**
	 * True only for a strictly positive count, so 0 gives false, and 0 is also what an absent key
	 * leaves; the other two has* methods follow the same rule.
	 */
	public boolean hasNumberOfPassengers() {
		return numberOfPassangers > 0;
	}

	public boolean hasBigBaggages() {
		return bigBaggage > 0;
	}
	
	public boolean hasSmallBaggages() {
		return smallBaggage > 0;
	}
	
	@Override
	public String toString() {
		return "CategoryGroup [code=" + code + ", image=" + image
				+ ", description=" + description + ", numberOfPassangers="
				+ numberOfPassangers + ", bigBaggage=" + bigBaggage
				+ ", smallBaggage=" + smallBaggage + ", priority=" + priority
				+ "]";
	}
	
}
