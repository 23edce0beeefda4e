package com.ixnerex.domain.packages;

import java.io.Serializable;

/**
 * A service included in a package: its type (which gives the icons) and the label shown for it.
 */
public class TypeLabel implements Serializable {

	private static final long serialVersionUID = 1L;

	private IncludedServicesType type;
	private String label;

	public IncludedServicesType getType() {
		return type;
	}

	public void setType(IncludedServicesType type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
