/*
 * Signs a user in with a Google account. It fetches an OAuth token for the account with profile
 * and email scopes, exchanges it with the account API for a session, then finds or creates the
 * local user. It attaches credentials built from the Google id, the account name, the token and
 * the session's two level tokens, then saves, syncs and reports the login. Profile pictures are
 * rewritten to request an avatar-sized image. Google auth failures and I/O errors surface as the
 * project's unexpected or connection exceptions.
 */
package com.ixnerex.account.usecase.authentication;

import android.app.Activity;
import android.net.Uri;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.core.CoreAndroidApplication;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixnerex.commons.java.exception.ConnectionException;
import com.ixnerex.commons.java.exception.UnexpectedException;

import java.util.HashMap;
import java.io.IOException;

public class DespegarGooglePlusAuthenticationUseCase extends GooglePlusAuthenticationUseCase {

	private static final String GOOGLE_IMAGE_SIZE_PARAMETER = "?sz=";
	private static final long serialVersionUID = -8642142754589573486L;

	/**
	 * @see com.ixnerex.account.usecase.authentication.GooglePlusAuthenticationUseCase#onConnectToGooglePlus(java.lang.String,
	 *      android.app.Activity, com.google.android.gms.auth.api.signin.GoogleSignInAccount)
	 */
	@Override
	protected void onConnectToGooglePlus(String account, Activity activity,
                                         GoogleSignInAccount googleUser) {

		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();

		try {
			// GoogleAuthUtil.getToken may block on the network and must not run on the main
			// thread; I/O failures here become ConnectionException below.
			String token = GoogleAuthUtil.getToken(CoreAndroidApplication.get(), account, "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");
			LoginResponse loginResponse;
			try {
				// On any runtime failure of the login call the cached token may be stale, so the
				// catch clears it, fetches a fresh one and retries once; a second failure
				// propagates unchanged.
				loginResponse = AccountAppModule.get().getAccountMobileApiService().sendGoogleLogin(googleUser.getId(), token);
			} catch (RuntimeException e) {
				// Obtenemos el token nuevamente
				GoogleAuthUtil.clearToken(CoreAndroidApplication.get(), token);
				token = GoogleAuthUtil.getToken(CoreAndroidApplication.get(), account, "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");
				loginResponse = AccountAppModule.get().getAccountMobileApiService().sendGoogleLogin(googleUser.getId(), token);
			}
			// An existing stored user for the server id is reused; only when none exists is one
			// created, seeded with the resized photo if Google supplied one.
			User user = userManager.getUpdatableUser(loginResponse.getId());
			if (user == null) {
				user = userManager.createUser(loginResponse.getId(),
						googleUser.getPhotoUrl() != null ? getResizedPictureUrl(googleUser.getPhotoUrl()) : null);
			}
			LoginCredentials loginCredentials = new LoginCredentials();
			loginCredentials.setId(googleUser.getId());
			loginCredentials.setUsername(account);
			loginCredentials.setAccessToken(token);
			loginCredentials.setAccountType(AccountType.GOOGLE_PLUS);
			loginCredentials.setTokenLevelOne(loginResponse.getSession().getLevel1Token());
			loginCredentials.setTokenLevelTwo(loginResponse.getSession().getLevel2Token());

			user.setLoginCredentials(loginCredentials);
			// Runs for new and existing users alike, so a changed Google photo replaces the stored
			// picture.
			if (googleUser.getPhotoUrl() != null) {
				user.setPictureUrl(getResizedPictureUrl(googleUser.getPhotoUrl()));
			}

			// Saving comes before the sync so the sync works on the user with the new credentials,
			// and the login is tracked only after both have returned.
			userManager.saveCurrentUser(user);
			userManager.syncCurrentUser(true);
			AccountAppModule.get().getAnalyticsSender().trackLogin(AccountType.GOOGLE_PLUS, user.getId(), new HashMap<String, String>());
		} catch (IOException e) {
			throw new ConnectionException(e);
		} catch (UserRecoverableAuthException recoverableException) {
			throw new UnexpectedException(recoverableException);
		} catch (GoogleAuthException authEx) {
			throw new UnexpectedException(authEx);
		}
	}

	/**
	 * Se reemplaza el parametro size por el tamaño del avatar del perfil.
	 */
	private String getResizedPictureUrl(Uri url) {
		String imageUrl = url.toString();

		imageUrl = removeSizeParameterIfNecessary(imageUrl);

		// getDimension returns pixels as a float and the cast truncates, so 96.7 becomes 96.
		int imageSize = (int) CoreAndroidApplication.get().getResources().getDimension(R.dimen.accProfileAvatar);
		return imageUrl + GOOGLE_IMAGE_SIZE_PARAMETER + imageSize;
	}

	private String removeSizeParameterIfNecessary(String imageUrl) {

		int sizeParameterIndex = imageUrl.indexOf(GOOGLE_IMAGE_SIZE_PARAMETER);
		// Only a match after position 0 is cut: for "photo.jpg?sz=50" the index is 9 and
		// "photo.jpg" is returned, then the caller appends "?sz=" and the avatar size.
		if (sizeParameterIndex > 0) {
			return imageUrl.substring(0, sizeParameterIndex);
		}
		return imageUrl;
	}
}
