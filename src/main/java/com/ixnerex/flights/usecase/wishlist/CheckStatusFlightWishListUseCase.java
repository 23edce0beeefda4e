/*
 * Checks whether the selected flight itinerary is already in the wish list. doExecute passes this
 * object to the WishListManager as the ObtainWishListidProcessor. Its obtainWishListid resolves
 * the flight's wish-list id from the shopping API using the itinerary id and the outbound and
 * inbound choices, and caches it in wishListId. The manager's answer becomes wishListItemId, and
 * statusChecked tells whether that answer was non-null.
 */
package com.ixnerex.flights.usecase.wishlist;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.api.exception.FlightsErrorCode;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;

import org.slf4j.Logger;

public class CheckStatusFlightWishListUseCase extends DefaultAbstractUseCase implements WishListManager.ObtainWishListidProcessor {
    private static final long serialVersionUID = 1401104617757804472L;
    private static final Logger LOGGER = LoggerUtils.getLogger(CheckStatusFlightWishListUseCase.class);

    private String wishListItemId;
    private String itineraryId;
    private Integer outboundChoice;
    private Integer inboundChoice;

    private String wishListId;
    /**
     * True only if the last run got a non-null item id.
     */
    private boolean statusChecked;

    @Override
    protected void doExecute() {
        // Cleared first so that a run returning null does not keep an earlier run's true.
        statusChecked = false;
        WishListManager wishListManager = WishListDespegarManager.get();
        wishListItemId = wishListManager.checkWishlistStatus(this, ProductType.FLIGHT);
        if (wishListItemId != null) {
            statusChecked = true;
        }
    }

    @Override
    public String obtainWishListid() {
        try {
            // A preset or already fetched id skips the API call; setWishListId(null) forces a new
            // lookup.
            if (wishListId == null) {
                wishListId = FlightsAppModule.get().getMobileFlightsShoppingApiService().getWishlistId(itineraryId, outboundChoice, inboundChoice);
            }
        } catch (ErrorCodeException e) {
            if (e.getErrorCode() == FlightsErrorCode.WHISLIST_INVALID_ITINERARY) {
                LOGGER.warn("Error getting wishlistStatus. ", e);
            }
        }
        return wishListId;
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

    public boolean isStatusChecked() {
        return statusChecked;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public Integer getOutboundChoice() {
        return outboundChoice;
    }

    public Integer getInboundChoice() {
        return inboundChoice;
    }

}
