/*
 * Logs the user out of an internal account by clearing the stored login credentials, dropping the
 * cached reservations, refreshing discounts and then tracking an internal-account logout.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AppLibApplication;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.promotions.PromotionsLoaderUseCase;

public class DespegarLogoutUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2738723882052342451L;

	@Override
	protected void doExecute() {
		SocialUtils.cleanLoginCredentials();
		
		// Holding the AbstractReservation class lock keeps this cache clear from running alongside
		// any other block synchronized on that class.
		synchronized (AbstractReservation.class) {
			AppLibApplication.get().cleanHttpCache(AccountCache.RESERVATIONS);
		}

		PromotionsLoaderUseCase.updateDiscounts();
		DespegarAnalyticsSender.get().trackLogout(AccountType.INTERNAL);
	}

}
