/*
 * Represents an alert attached to a package, with a display label and a type read from the
 * alert_type JSON field.
 */
package com.ixnerex.domain.packages;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PackagesAlert implements Serializable {

	private static final long serialVersionUID = 3976411379442661445L;

	private String label;

	@JsonProperty("alert_type")
	private PackagesAlertType alertType;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public PackagesAlertType getAlertType() {
		return alertType;
	}

	/**
	 * Takes the raw string and converts it with PackagesAlertType.findByName, so an unknown name
	 * leaves alertType null.
	 */
	public void setAlertType(String alertType) {
		this.alertType = PackagesAlertType.findByName(alertType);
	}

	/**
	 * Returns false when the type is null; otherwise the type decides.
	 */
	public boolean hasFlightChanged() {
		return this.alertType != null ? this.alertType.hasFlightChanged() : false;
	}
}
