/*
 * Counts a product screen load toward the rating prompt. A missing record is created, the
 * product-load counter grows only while rating is enabled, not declined and not yet rated, and the
 * record is saved either way.
 */
package com.ixnerex.usecase.rating;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.rating.AppRating;

public class AppRatingProductLoadedUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 8334461673271737454L;
	
	@Override
	protected void doExecute() {
		Repository<AppRating> appRatingRepository = AppLibApplication.get().getRepositoryInstance(AppRating.class);
		AppRating appRating = appRatingRepository.getUniqueInstance();
		
		if (appRating == null) {
			appRating = new AppRating();
		}
		
		if (appRating.getRatingEnabled() && !appRating.getNoThanks() && !appRating.getRated()) {
			appRating.incProductLoads();
		}
		
		appRatingRepository.update(appRating);
	}
}
