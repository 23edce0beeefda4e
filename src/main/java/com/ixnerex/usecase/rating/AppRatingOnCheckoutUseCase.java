/*
 * After a checkout, flags the stored rating record so the prompt shows on the next home load.
 * Unlike the load counters, nothing is created when no record exists, and the record is saved only
 * while rating is enabled, not declined and not yet rated.
 */
package com.ixnerex.usecase.rating;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.rating.AppRating;

public class AppRatingOnCheckoutUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -1421907887658333455L;

	@Override
	protected void doExecute() {
		Repository<AppRating> appRatingRepository = AppLibApplication.get().getRepositoryInstance(AppRating.class);
		AppRating appRating = appRatingRepository.getUniqueInstance();
		
		if (appRating != null && appRating.getRatingEnabled() && !appRating.getNoThanks() && !appRating.getRated()) {
			appRating.showRatingOnNextHomeLoad();
			appRatingRepository.update(appRating);
		}
	}
}
