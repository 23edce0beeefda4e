/*
 * Describes one upselling fare option: an identifier, title, description list, price detail, legal
 * text and a flag marking the current fare. Equality and hash code depend only on id, so two
 * options with the same id are equal whatever their other fields hold.
 */
package com.ixnerex.flights.domain.upselling;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

public class FlightUpselling implements Serializable {

	private static final long serialVersionUID = 7672936056087041140L;

	private String id;
	private String title;
	private List<FlightUpsellingDescription> descriptions;
	private FlightUpsellingPriceDetail flightUpsellingPriceDetail;
	private String legal;
	/**
	 * Excluded from JSON and set only in code; FlightUpsellingResponse sets it on the first item.
	 */
	@JsonIgnore
	private boolean currentFare = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<FlightUpsellingDescription> getDescriptions() {
		return this.descriptions;
	}

	public void setDescriptions(List<FlightUpsellingDescription> descriptions) {
		this.descriptions = descriptions;
	}

	/**
	 * The accessor name differs from the field, so under Jackson's default bean naming the JSON
	 * property is priceDetail.
	 */
	public FlightUpsellingPriceDetail getPriceDetail() {
		return this.flightUpsellingPriceDetail;
	}

	public void setPriceDetail(FlightUpsellingPriceDetail flightUpsellingPriceDetail) {
		this.flightUpsellingPriceDetail = flightUpsellingPriceDetail;
	}

	public String getLegal() {
		return this.legal;
	}

	public void setLegal(String legal) {
		this.legal = legal;
	}

	public boolean isCurrentFare() {
		return currentFare;
	}

	public void setCurrentFare(boolean currentFare) {
		this.currentFare = currentFare;
	}

	@Override
	public boolean equals(Object o) {
		// The same instance gives true, and a non-FlightUpselling gives false. Otherwise the ids
		// are compared, and two null ids count as equal.
		boolean result = true;
		if (this != o) {
			if (!(o instanceof FlightUpselling)) {
				result = false;
			} else {
				FlightUpselling that = (FlightUpselling) o;

				if (id != null) {
					result = id.equals(that.id);
				} else if (that.id != null) {
					result = false;
				}
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}
}
