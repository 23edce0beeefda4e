/*
 * Jackson maps this class from the destinations response and skips JSON keys it does not know. Its
 * regions list is kept non-null, so callers can walk it without checking.
 */
package com.ixnerex.insurance.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the insurance destinations service: a group of regions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Destination implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String description;
	private List<Region> regions = new ArrayList<Region>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Region> getRegions() {
		return regions;
	}

	public void setRegions(List<Region> regions) {
		// Null becomes a fresh empty list. Together with the field initializer, this keeps
		// getRegions from returning null when the response omits regions.
		this.regions = regions != null ? regions : new ArrayList<Region>();
	}
}
