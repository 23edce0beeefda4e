/*
 * Completes a Google sign-in: it fetches an OAuth token for the chosen account, exchanges it with
 * the mobile API for a session, and reuses or creates the local user with fresh login credentials.
 * The user is then saved as current and synced, the login is tracked, and discounts are reloaded.
 * Google library errors become ConnectionException for I/O failures and UnexpectedException for
 * authentication failures.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import android.app.Activity;
import android.net.Uri;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.exception.ConnectionException;
import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.ixnerex.usecase.promotions.PromotionsLoaderUseCase;
import com.gm.despegar.R;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixnerex.account.usecase.authentication.GooglePlusAuthenticationUseCase;

import java.io.IOException;

public class DespegarGooglePlusAuthenticationUseCase extends GooglePlusAuthenticationUseCase {
	
	private static final long serialVersionUID = -8642142754589573486L;
	
	/**
	 * Query parameter appended to the profile photo URL, followed by the avatar size in pixels.
	 */
	private static final String GOOGLE_IMAGE_SIZE_PARAMETER = "?sz=";
	
	@Override
	protected void onConnectToGooglePlus(final String account, Activity activity, GoogleSignInAccount googleUser) {
		try {
			String token = GoogleAuthUtil.getToken(AndroidApplication.get(), account, "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");
			
			LoginResponse loginResponse;
			
			// Any runtime failure of the login call is treated as a stale token: the cached token
			// is invalidated, a new one is fetched, and the call is retried once. A second failure
			// propagates.
			try {
				loginResponse = AndroidApplication.getMobileApiService().sendGoogleLogin(googleUser.getId(), token);
			} catch (RuntimeException e) {
				GoogleAuthUtil.invalidateToken(AndroidApplication.get(), token);
				token = GoogleAuthUtil.getToken(AndroidApplication.get(), account, "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile");
				loginResponse = AndroidApplication.getMobileApiService().sendGoogleLogin(googleUser.getId(), token);
			}
			
			User user = UserUtils.getUser(loginResponse.getId());
			if (user == null) {
				// A user missing locally is created with the resized photo URL, or with no picture
				// when the account has none. An existing user is reused without being recreated.
				user = UserUtils.createUser(loginResponse.getId(), googleUser.getPhotoUrl() != null ? getResizedPictureUrl(googleUser.getPhotoUrl()) : null);
			}
			
			LoginCredentials loginCredentials = new LoginCredentials();
			loginCredentials.setId(googleUser.getId());
			loginCredentials.setUsername(account);
			loginCredentials.setAccessToken(token);
			loginCredentials.setAccountType(AccountType.GOOGLE_PLUS);
			loginCredentials.setTokenLevelOne(loginResponse.getSession().getLevel1Token());
			loginCredentials.setTokenLevelTwo(loginResponse.getSession().getLevel2Token());

			user.setLoginCredentials(loginCredentials);
			
			SocialUtils.saveCurrentUser(user);
			SocialUtils.getCurrentUserAndSync(true);
			
			DespegarAnalyticsSender.get().trackLogin(AccountType.GOOGLE_PLUS);
			PromotionsLoaderUseCase.updateDiscounts();
		} catch (IOException e) {
			throw new ConnectionException(e);
		} catch (UserRecoverableAuthException userRecoverableException) {
			throw new UnexpectedException(userRecoverableException);
		} catch (GoogleAuthException authEx) {
			throw new UnexpectedException(authEx);
		}
	}

	/**
	 * Example: a photo URL ending in "photo.jpg?sz=50" with an avatar dimension of 96.7 pixels
	 * becomes "photo.jpg?sz=96", because the int cast truncates the float dimension.
	 */
	private String getResizedPictureUrl(Uri image) {
		String imageUrl = image.toString();
		imageUrl = removeSizeParameterIfNecessary(imageUrl);
				
		int imageSize = (int) AndroidApplication.get().getResources().getDimension(R.dimen.myDespegarProfileAvatar);
		
		return imageUrl + GOOGLE_IMAGE_SIZE_PARAMETER + imageSize;
	}

	private String removeSizeParameterIfNecessary(String imageUrl) {
		int sizeParameterIndex = imageUrl.indexOf(GOOGLE_IMAGE_SIZE_PARAMETER);
		
		// A marker found at position 0, or not found at all (-1), leaves the URL unchanged.
		// Otherwise everything from the marker on is dropped, including any later parameters.
		if (sizeParameterIndex > 0) {
			return imageUrl.substring(0, sizeParameterIndex);
		}
		
		return imageUrl;
	}
}
