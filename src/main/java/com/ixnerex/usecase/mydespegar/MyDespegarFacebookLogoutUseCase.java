/*
 * Clears the cached HTTP responses for reservations after a Facebook logout.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AppLibApplication;
import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.usecase.social.FacebookLoginUseCase;

public class MyDespegarFacebookLogoutUseCase extends FacebookLoginUseCase {

	private static final long serialVersionUID = 3020653889744124928L;

	@Override
	protected void afterFacebookLogout() {
		// Locks on AbstractReservation.class, so the clear waits for any other code holding that
		// same class lock.
		synchronized (AbstractReservation.class) {
			AppLibApplication.get().cleanHttpCache(AccountCache.RESERVATIONS);
		}
	}
}
