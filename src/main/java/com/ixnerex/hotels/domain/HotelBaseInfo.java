package com.ixnerex.hotels.domain;

import com.ixnerex.hotels.domain.details.HotelLocation;
import com.ixnerex.shopping.domain.VideoInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The data a hotel shows in both the results list and the detail: name, stars, location,
 * pictures and videos. Stars stay null when the service sends none.
 */
public class HotelBaseInfo implements Serializable {

	private static final long serialVersionUID = -2432093398624187409L;

	private String name;

	private Integer stars;

	@JsonProperty("location")
	private HotelLocation hotelLocation;

	private List<String> pictures;

	private List<VideoInfo> videos;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getStars() {
		return stars;
	}

	public void setStars(Integer stars) {
		this.stars = stars;
	}

	public HotelLocation getHotelLocation() {
		return hotelLocation;
	}

	public void setHotelLocation(HotelLocation hotelLocation) {
		this.hotelLocation = hotelLocation;
	}

	/**
	 * Whether the hotel can be put on a map: it has a location with valid coordinates (the same
	 * GeoLocation.isValid check BaseHotelMapi makes).
	 */
	public boolean hasValidGeoLocation() {
		return hotelLocation != null && hotelLocation.isValid();
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public boolean hasPictures() {
		return pictures != null && !pictures.isEmpty();
	}

	public List<VideoInfo> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoInfo> videos) {
		this.videos = videos;
	}
}
