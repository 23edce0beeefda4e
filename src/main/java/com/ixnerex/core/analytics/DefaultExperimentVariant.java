package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.ExperimentHelper;

/**
 * The two variants of a plain A/B experiment.
 */
public enum DefaultExperimentVariant implements ExperimentHelper.ExperimentVariant {

	A("a"), B("b");

	private String id;

	private DefaultExperimentVariant(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}
}
