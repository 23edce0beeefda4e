/*
 * Declares hotel experiments for the experiment helper. The single experiment takes all
 * DefaultExperimentVariant values as its variants.
 */
package com.ixnerex.hotels.analytics;

import com.ixnerex.commons.analytics.ExperimentHelper;
import com.ixnerex.core.analytics.DefaultExperimentVariant;
import com.jdroid.java.collections.Lists;

import java.util.List;

public enum HotelsExperiment implements ExperimentHelper.Experiment {

	HOTEL_SCROLLING_TECHNIQUES_EXPERIMENT("hotelScrollingTechniquesExperiment", DefaultExperimentVariant.values());

	private String id;
	private List<ExperimentHelper.ExperimentVariant> variants;

	private HotelsExperiment(String id, ExperimentHelper.ExperimentVariant... variants) {
		this.id = id;
		// Turns the varargs array into the list that getVariants returns.
		this.variants = Lists.newArrayList(variants);
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public List<ExperimentHelper.ExperimentVariant> getVariants() {
		// Returns the stored list itself, not a copy.
		return this.variants;
	}
}
