package com.ixnerex.shopping.ui.map;

/**
 * What a hotel's map info window shows. Prices arrive preformatted; any field may be unset.
 */
public class HotelInfo {

	private String name;
	private String fullUrlPicture;
	private int stars;
	private Float rating;
	private String formattedPrice;
	private String priceDescription;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullUrlPicture() {
		return fullUrlPicture;
	}

	public void setFullUrlPicture(String fullUrlPicture) {
		this.fullUrlPicture = fullUrlPicture;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public Float getRating() {
		return rating;
	}

	public void setRating(Float rating) {
		this.rating = rating;
	}

	/**
	 * A null rating, or one of 0 or less, counts as no rating.
	 */
	public boolean hasRating() {
		return rating != null && rating > 0;
	}

	public String getFormattedPrice() {
		return formattedPrice;
	}

	public void setFormattedPrice(String formattedPrice) {
		this.formattedPrice = formattedPrice;
	}

	public String getPriceDescription() {
		return priceDescription;
	}

	public void setPriceDescription(String priceDescription) {
		this.priceDescription = priceDescription;
	}
}
