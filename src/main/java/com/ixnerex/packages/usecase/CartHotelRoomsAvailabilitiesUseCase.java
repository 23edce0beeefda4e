/*
 * Fetches the room options of one hotel through the rooms link given at construction, with no
 * sorting or currency filter. getItems and getSelectedRoomItem read the stored response, so they
 * need a completed execution.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.RoomInfo;
import com.ixnerex.packages.domain.shapi.ShapiRoomsResponse;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;

import java.util.List;

public class CartHotelRoomsAvailabilitiesUseCase extends BaseMapiMultiResponseUseCase {

    private PackageSearch2 packageSearch;
    private ShapiRoomsResponse shapiRoomsResponse;
    private Link roomsLink;

    /**
     * The link is fixed for the life of this use case; each execution refetches from it.
     */
    public CartHotelRoomsAvailabilitiesUseCase(Link roomsLink) {
        this.roomsLink = roomsLink;
    }

    @Override
    public SortingValue getSortingValue() {
        return null;
    }

    @Override
    public CurrencyFilterValue getCurrencyFilterValue() {
        return null;
    }

    @Override
    protected void doExecute() {
        shapiRoomsResponse = PackagesAppModule.get().getShapiApiService().getRooms(roomsLink);
    }

    public PackageSearch2 getPackageSearch() {
        return packageSearch;
    }

    public void setPackageSearch(PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;
    }

    public List<RoomInfo> getItems() {
        return shapiRoomsResponse.getItems();
    }

    /**
     * Returns the first room flagged as selected.
     */
    public RoomInfo getSelectedRoomItem() {
        for(RoomInfo infoShapi : shapiRoomsResponse.getItems()) {
            if(infoShapi.isSelected()) {
                return infoShapi;
            }
        }

        // No room marked as selected: fall back to the first one, if any
        return shapiRoomsResponse.getItems().isEmpty() ? null : shapiRoomsResponse.getItems().get(0);
    }

}
