/*
 * Is one section object of a landing definition, filled by Jackson. Header and body both use it,
 * so a field added here appears in both. Title, subtitle and description bind by name, and any
 * absent key stays null.
 */
package com.ixnerex.promotions.domain.landing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixnerex.promotions.domain.BannerImage;

import java.io.Serializable;

/**
 * One section (header or body) of a promotion landing: image, texts and the button's text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LandingSectionDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Despite the field and getter names, this holds a BannerImage object read from the image key,
	 * not a URL string.
	 */
	@JsonProperty("image")
	private BannerImage imageUrl;

	private String title;

	private String subtitle;

	private String description;

	@JsonProperty("button_text")
	private String buttonText;

	public BannerImage getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(BannerImage imageUrl) {
		this.imageUrl = imageUrl;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
