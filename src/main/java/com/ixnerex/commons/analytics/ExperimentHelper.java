package com.ixnerex.commons.analytics;

import java.util.List;

/**
 * The shapes of an A/B experiment and of its variants, as the app's experiment enums declare them.
 */
public class ExperimentHelper {

	public interface Experiment {

		/**
		 * @return the experiment's id on the experiments service
		 */
		String getId();

		List<ExperimentVariant> getVariants();
	}

	public interface ExperimentVariant {

		String getId();
	}
}
