package com.ixnerex.account.usecase.authentication;

import com.ixnerex.account.cache.AccountCache;
import com.ixnerex.commons.android.AbstractApplication;

/**
 * The Facebook use case of the old login screens: after a logout the cached reservations of the
 * user are dropped too.
 */
public class FacebookLogoutUseCase extends FacebookLoginUseCase {

	private static final long serialVersionUID = -6128478530357613094L;

	@Override
	protected void afterFacebookLogout() {
		AbstractApplication.get().cleanHttpCache(AccountCache.RESERVATIONS);
	}
}
