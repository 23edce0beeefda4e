/*
 * Holds the hotel shown with a hotel price alert. It implements IHotelInfo so code written against
 * that interface can read and set it. Each accessor reads or writes its field directly.
 */
package com.ixnerex.shopping.domain.pricealerts.hotels;

import com.ixnerex.hotels.domain.IHotelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The hotel a hotel price alert is for, as kept with the alert for display.
 */
public class HotelInfo implements IHotelInfo, Serializable {

	private static final long serialVersionUID = 6419573102950346071L;

	private String id;
	private String name;
	/**
	 * A primitive int, so it reads 0 until it is set.
	 */
	private int stars;
	private String mainPicture;
	/**
	 * setPictures keeps the caller's list itself, so later changes to that list show here.
	 */
	private List<String> pictures;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getStars() {
		return stars;
	}

	@Override
	public void setStars(int stars) {
		this.stars = stars;
	}

	@Override
	public String getMainPicture() {
		return mainPicture;
	}

	@Override
	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}

	@Override
	public List<String> getPictures() {
		return pictures;
	}

	@Override
	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}
}
