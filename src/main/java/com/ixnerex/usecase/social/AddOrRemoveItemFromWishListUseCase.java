/*
 * Shared flow for adding an item to, or removing it from, the signed-in user's wish list.
 * doExecute refreshes the Google token, requires a logged-in user, then chooses delete or add from
 * the flag set by setIsItemWishListed. Subclasses build the add request and name the product type
 * used for analytics. Analytics is sent only after the service call returns, because any exception
 * leaves doExecute first.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

public abstract class AddOrRemoveItemFromWishListUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -2882793412084989169L;
	
	protected CurrentConfiguration currentConfiguration;

	protected String itemId;
	
	protected String whishListItemId;
	
	/**
	 * Defaults to false, so a run with the flag unset performs an add.
	 */
	private boolean isWishListed;
	
	public AddOrRemoveItemFromWishListUseCase(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
	
	@Override
	protected void doExecute() {
		new VerifyAndRefreshGoogleTokenUseCase().run();

		User currentUser = SocialUtils.getCurrentUser();
		if (!SocialUtils.isUserLogged(currentUser)) {
			// A user who is not logged in ends the run with an authorization error before any
			// service call.
			throw AndroidErrorCode.AUTHORIZATION_ERROR.newErrorCodeException();
		}
		
		if (isWishListed) {
			deleteFromWishList(currentUser);
			DespegarAnalyticsSender.get().trackWishlistItemRemove(currentConfiguration, getProductType());
		} else {
			addToWishList(currentUser);
			DespegarAnalyticsSender.get().trackWishlistItemAdd(currentConfiguration, getProductType());
		}
	}

	/**
	 * Relies on whishListItemId, which is set either by the caller or by a previous add on this
	 * instance.
	 */
	protected void deleteFromWishList(User currentUser) {
		AndroidApplication.getMobileApiService().deleteFromWishList(whishListItemId, currentUser);
	}

	public abstract void addToWishList(User user);
	
	public abstract ProductType getProductType();
	
	public void setItemId(String id) {
		this.itemId = id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setIsItemWishListed(boolean isWishListed) {
		this.isWishListed = isWishListed;
	}

	public String getWhishListItemId() {
		return whishListItemId;
	}

	public void setWhishListItemId(String whishListItemId) {
		this.whishListItemId = whishListItemId;
	}
}
