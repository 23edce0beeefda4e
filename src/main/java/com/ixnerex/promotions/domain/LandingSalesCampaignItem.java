/*
 * Base of the product object nested in each catalog card. Jackson fills these shared fields from
 * the same JSON object as the subclass's own fields: title and subtitle bind by name, and the rest
 * bind through snake_case keys. Unknown keys, including those that belong to another product kind,
 * are ignored.
 */
package com.ixnerex.promotions.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The product a sales campaign offers, as shown on its card: titles, picture and travel dates
 * (yyyy-MM-dd). Each product kind adds its own fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LandingSalesCampaignItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String subtitle;

	@JsonProperty("main_picture")
	private String mainPicture;

	/**
	 * Bound to the lower-case key checkin while the Java name keeps a capital I. Renaming the
	 * field leaves the key unchanged.
	 */
	@JsonProperty("checkin")
	private String checkIn;

	@JsonProperty("checkout")
	private String checkOut;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getMainPicture() {
		return mainPicture;
	}

	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}

	public String getCheckIn() {
		return checkIn;
	}

	public void setCheckIn(String checkIn) {
		this.checkIn = checkIn;
	}

	public String getCheckOut() {
		return checkOut;
	}

	public void setCheckOut(String checkOut) {
		this.checkOut = checkOut;
	}
}
