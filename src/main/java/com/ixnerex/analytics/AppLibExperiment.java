/*
 * Defines the app's experiments as enum constants. Each constant carries an id string and the list
 * of variants it can take, both exposed through ExperimentHelper.Experiment.
 */
package com.ixnerex.analytics;

import com.ixnerex.commons.analytics.ExperimentHelper;
import com.ixnerex.core.analytics.DefaultExperimentVariant;
import com.jdroid.java.collections.Lists;

import java.util.List;

public enum AppLibExperiment implements ExperimentHelper.Experiment {

	/**
	 * Takes every constant of DefaultExperimentVariant, in declaration order, as its variants.
	 */
	SHOW_LOGIN_AT_STARTUP_EXPERIMENT("ShowLoginAtStartupExperiment", DefaultExperimentVariant.values());

	private String id;
	private List<ExperimentHelper.ExperimentVariant> variants;
	
	private AppLibExperiment(String id, ExperimentHelper.ExperimentVariant... variants) {
		this.id = id;
		// Built once when the enum constant is created; getVariants returns this same list
		// instance on every call.
		this.variants = Lists.newArrayList(variants);
	}
	
	@Override
	public String getId() {
		return id;
	}

	@Override
	public List<ExperimentHelper.ExperimentVariant> getVariants() {
		return variants;
	}
	
}
