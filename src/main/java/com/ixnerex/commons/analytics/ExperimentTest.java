package com.ixnerex.commons.analytics;

import java.io.Serializable;

/**
 * An experiment the user takes part in, as the experiments service answers it: the experiment's id and the id of the
 * variant the user sees.
 */
public class ExperimentTest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String variant;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVariant() {
		return variant;
	}

	public void setVariant(String variant) {
		this.variant = variant;
	}
}
