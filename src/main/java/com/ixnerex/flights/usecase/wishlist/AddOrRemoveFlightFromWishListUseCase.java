/*
 * Adds the selected flight to the wish list or removes it, depending on the wish-listed flag the
 * caller sets. doExecute gets the WishListManager and either deletes by the stored wish-list item
 * id and then clears it, or adds an item and keeps the id the manager returns. For the add, this
 * object is passed as the AddWishListProcessor whose createWishListItem builds the entry from the
 * flight search and the item id. Itinerary id, both choices and the wish-list item id are kept
 * across the Bundle save/restore pair, but the flight search, the flag and itemId are not.
 */
package com.ixnerex.flights.usecase.wishlist;

import android.os.Bundle;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.usecase.RestorableStateUseCase;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.service.FlightToAddToWishList;
import com.ixnerex.flights.util.FlightDateUtils;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;
import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;
import com.ixnerex.shopping.domain.wishlist.WishlistProductTypeMapper;

public class AddOrRemoveFlightFromWishListUseCase extends DefaultAbstractUseCase implements RestorableStateUseCase,
        WishListManager.AddWishListProcessor{

    private static final long serialVersionUID = 897979444180269921L;
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; WISHLIST_ID holds
     * wishListItemId, not itemId.
     */
    public static final String WISHLIST_ID = "wishListId";
    public static final String ITINERARY_ID = "itineraryId";
    public static final String OUTBOUND_CHOICE = "outboundChoice";
    public static final String INBOUND_CHOICE = "inboundChoice";

    private String itineraryId;
    /**
     * Id returned by the manager on add and required for delete; set to null after a delete.
     */
    private String wishListItemId;
    private Integer outboundChoice;
    private Integer inboundChoice;
    private boolean isWishListed;
    private FlightSearch flightSearch;
    /**
     * Id sent with a new wish-list item; if it is still null when createWishListItem runs, it is
     * fetched from the shopping API and then reused on later adds.
     */
    protected String itemId;

    @Override
    protected void doExecute() {
        WishListManager wishListManager = WishListDespegarManager.get();
        // doExecute never changes isWishListed, so two runs in a row take the same branch unless
        // setIsItemWishListed is called between them.
        if (isWishListed){
            wishListManager.deleteFromWishList(wishListItemId, this.getProductType());
            wishListItemId = null;
        } else {
            // The returned id replaces any earlier one and is what a later delete sends.
            wishListItemId = wishListManager.addItemToWishList(this, this.getProductType());
        }
    }

    @Override
    public ItemToAddToWishList createWishListItem() {
        if (itemId == null){
            itemId = FlightsAppModule.get().getMobileFlightsShoppingApiService().getWishlistId(itineraryId, outboundChoice, inboundChoice);
        }
        FlightToAddToWishList flightToAdd = new FlightToAddToWishList();
        flightToAdd.setId(itemId);
        flightToAdd.setDepartureCityIata(flightSearch.getFromId());
        flightToAdd.setDestinationCityIata(flightSearch.getFirstDestinationCityId());
        flightToAdd.setDepartureDate(FlightDateUtils.formatApiResponseDate(flightSearch.getDepartureDate()));
        flightToAdd.setReturnDate(FlightDateUtils.formatApiResponseDate(flightSearch.getBackDate()));
        flightToAdd.setTripType(flightSearch.getTripType().getName());
        flightToAdd.setProductType(WishlistProductTypeMapper.getInstance().getProductAlias(ProductType.FLIGHT));
        return flightToAdd;
    }

    public void setFlightSearch(FlightSearchBase flightSearchBase) {
        // The cast requires a FlightSearch instance; any other FlightSearchBase subtype throws
        // ClassCastException here.
        this.flightSearch = (FlightSearch) flightSearchBase;
    }

    public ProductType getProductType() {
        return ProductType.FLIGHT;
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

    public String getItineraryId() {
        return itineraryId;
    }

    public Integer getOutboundChoice() {
        return outboundChoice;
    }

    public Integer getInboundChoice() {
        return inboundChoice;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ITINERARY_ID, getItineraryId());
        // The choices are boxed Integers that may be null, so they are stored as Serializable
        // rather than with putInt.
        outState.putSerializable(OUTBOUND_CHOICE, getOutboundChoice());
        outState.putSerializable(INBOUND_CHOICE, getInboundChoice());
        outState.putString(WISHLIST_ID, getWishListItemId());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        setItineraryId(savedInstanceState.getString(ITINERARY_ID));
        // The casts match the Serializable values written in onSaveInstanceState.
        setOutboundChoice((Integer) savedInstanceState.getSerializable(OUTBOUND_CHOICE));
        setInboundChoice((Integer) savedInstanceState.getSerializable(INBOUND_CHOICE));
        setWishListItemId(savedInstanceState.getString(WISHLIST_ID));
    }

    public String getWishListItemId() {
        return wishListItemId;
    }

    public void setWishListItemId(String wishListItemId) {
        this.wishListItemId = wishListItemId;
    }

    public void setIsItemWishListed(boolean value) {
        this.isWishListed = value;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

}
