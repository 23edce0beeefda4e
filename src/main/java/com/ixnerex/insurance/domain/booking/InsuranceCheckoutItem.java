/*
 * Jackson maps this class from the start-checkout response and ignores unknown keys. Absent keys
 * leave the fields null, except highlights, which starts as an empty list.
 */
package com.ixnerex.insurance.domain.booking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The insurance being bought, as the start-checkout response describes it: its name, type,
 * description, highlights and provider.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InsuranceCheckoutItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Kept as a plain string here, whereas InsuranceAvailability maps its type to InsuranceType.
	 */
	private String type;
	private String description;
	/**
	 * Empty by default, but the setter can replace it with null.
	 */
	private List<String> highlights = new ArrayList<String>();
	/**
	 * Null when the response has no provider.
	 */
	private Provider provider;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getHighlights() {
		return highlights;
	}

	public void setHighlights(List<String> highlights) {
		this.highlights = highlights;
	}

	public Provider getProvider() {
		return provider;
	}

	public void setProvider(Provider provider) {
		this.provider = provider;
	}
}
