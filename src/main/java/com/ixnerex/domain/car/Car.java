package com.ixnerex.domain.car;

import java.io.Serializable;

/**
 * The car model of an offer, with its picture and its specifications (read from JSON).
 */
public class Car implements Serializable {

	private static final long serialVersionUID = 6236427367416406398L;

	private String model;
	private String picture;
	private CarSpecifications specifications;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public CarSpecifications getSpecifications() {
		return specifications;
	}

	public void setSpecifications(CarSpecifications specifications) {
		this.specifications = specifications;
	}
}
