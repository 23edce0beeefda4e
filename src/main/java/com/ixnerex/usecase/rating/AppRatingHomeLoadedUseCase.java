/*
 * Records a home-screen load for the rating prompt: a missing stored AppRating is replaced by a
 * new one, and the previous-load exception check always runs. The load counter grows only while
 * rating is enabled, not declined and not yet rated. The record is always saved, so a first run
 * stores the new instance.
 */
package com.ixnerex.usecase.rating;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.rating.AppRating;

public class AppRatingHomeLoadedUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 5944031476672395542L;
	
	private AppRating appRating;
	
	@Override
	protected void doExecute() {
		Repository<AppRating> appRatingRepository = AppLibApplication.get().getRepositoryInstance(AppRating.class);
		appRating = appRatingRepository.getUniqueInstance();
		
		if (appRating == null) {
			appRating = new AppRating();
		}
		
		appRating.verifyExceptionInLastAppLoad();
		
		if (appRating.getRatingEnabled() && !appRating.getNoThanks() && !appRating.getRated()) {
			appRating.incAppLoads();
		}
		
		appRatingRepository.update(appRating);
	}
	
	public AppRating getAppRating() {
		return appRating;
	}

	public void setAppRating(AppRating appRating) {
		this.appRating = appRating;
	}
}
