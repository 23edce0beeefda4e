/*
 * Looks up whether a flight itinerary is on the logged-in user's wish list. After the Google token
 * refresh, it resolves the wish-list id from the itinerary id and choices unless one was preset.
 * It then asks the service for the item's status and keeps the returned item id. A logged-out user
 * skips the lookup, and service errors are logged rather than thrown. In both cases the item id
 * stays as it was, which is null on a new instance.
 */
package com.ixnerex.usecase.social;

import com.ixnerex.AndroidApplication;
import com.ixnerex.shopping.domain.wishlist.WishListItemId;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.exception.ErrorCodeException;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

import org.slf4j.Logger;

public class CheckStatusFlightWishListUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 1401104617757804472L;

	private static final Logger LOGGER = LoggerUtils.getLogger(CheckStatusFlightWishListUseCase.class);
	
	private String itineraryId;
	private Integer outboundChoice;
	private Integer inboundChoice;
	
	private String wishListId;
	private String wishListItemId;
	
	

	@Override
	protected void doExecute() {
		new VerifyAndRefreshGoogleTokenUseCase().run();
		
		User currentUser = SocialUtils.getCurrentUser();
		
		if (SocialUtils.isUserLogged(currentUser)) {
			try {
				// The resolved id is kept in the field, so getWishListId returns it and a later
				// run on this instance skips the flights-service call.
				if (wishListId == null) {
					wishListId = AndroidApplication.getMobileFlightsApiService().getWishlistId(itineraryId, outboundChoice, inboundChoice);
				}
				
				WishListItemId wishListItemId = AndroidApplication.getMobileApiService().getWishListStatus(ProductType.FLIGHT, wishListId, currentUser);
				
				// A null status response leaves the item id unchanged.
				if (wishListItemId != null) {
					this.wishListItemId = wishListItemId.getId();
				}
			} catch (ErrorCodeException e) {
				if (AndroidExceptionHandler.isAnyAuthorizationError(e)) {
					LOGGER.warn("Token error getting wishlistStatus. ", e);
				} else if (e.getOldErrorCode() == AndroidErrorCode.WHISLIST_INVALID_ITINERARY) {
					LOGGER.warn("Error getting wishlistStatus. ", e);
				} else {
					AndroidApplication.get().getExceptionHandler().logHandledException("Error while getting wishList status for flight " + itineraryId, e);
				}
			}
		}
	}

	public String getWishListItemId() {
		return wishListItemId;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}

	public void setWishListId(String wishListId) {
		this.wishListId = wishListId;
	}

	public String getWishListId() {
		return wishListId;
	}
}
