/*
 * A serializable banner. Equality compares all four fields, and the hash uses only the id.
 */
package com.ixnerex.home.domain.promotions;

import java.io.Serializable;

/**
 * One banner of the home pager: an image over a background colour, with an optional action URI.
 */
public class PromotionBanner implements Serializable {

	private static final long serialVersionUID = 5410277342915706458L;

	private String id;
	private String image;
	private String backgroundColor;
	private String action;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Two banners are equal only when id, image, background colour and action all match, with null
	 * matching only null; instanceof also accepts subclasses.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PromotionBanner)) return false;
		PromotionBanner that = (PromotionBanner) o;
		return equal(id, that.id) && equal(image, that.image) && equal(backgroundColor, that.backgroundColor)
				&& equal(action, that.action);
	}

	/**
	 * Hashing only the id stays consistent with equals because equal banners share an id; banners
	 * that differ only in image or action collide, and a null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
