/*
 * Stores the user's answer to the rating prompt and reports it to analytics. A missing record is
 * created first, so the answer is always saved.
 */
package com.ixnerex.usecase.rating;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AppLibApplication;
import com.ixnerex.analytics.RateMeAnswer;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.rating.AppRating;

public class AppRatingOnUserSelectionUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -9133537830488166631L;

	private RateMeAnswer rateMeAnswer;
	
	@Override
	protected void doExecute() {
		Repository<AppRating> appRatingRepository = AppLibApplication.get().getRepositoryInstance(AppRating.class);
		AppRating appRating = appRatingRepository.getUniqueInstance();
		
		if (appRating == null) {
			appRating = new AppRating();
		}
		
		// ANSWER_OK marks the app rated and ANSWER_NO sets the decline flag. Any other answer,
		// including a null one, falls through to remind-later. Analytics receives the raw answer
		// after the save.
		if (RateMeAnswer.ANSWER_OK.equals(rateMeAnswer)) {
			appRating.setRated(true);
		} else if (RateMeAnswer.ANSWER_NO.equals(rateMeAnswer)) {
			appRating.setNoThanks();
		} else {
			appRating.setRemindLater();
		}
		
		appRatingRepository.update(appRating);

		DespegarAnalyticsSender.get().trackRateMe(rateMeAnswer);
	}

	public RateMeAnswer getRateMeAnswer() {
		return rateMeAnswer;
	}

	public void setRateMeAnswer(RateMeAnswer rateMeAnswer) {
		this.rateMeAnswer = rateMeAnswer;
	}
}
