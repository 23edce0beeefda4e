/*
 * Loads a hotel's summary for the current search, picks the room option to show and checks the
 * hotel's wish list status. doExecute queries the hotels API with the search dates, the
 * distribution and the choices of the current room option. It then fills missing destination
 * fields on the shared HotelSearch and saves NORMAL_ID_SEARCH searches. Finally it replaces
 * currentRoomOption with one built from the first cluster. Because that option feeds the next
 * request, repeated runs carry the selection forward.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelPrice;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.rooms.RoomChoice;
import com.ixnerex.hotels.domain.rooms.RoomCluster;
import com.ixnerex.hotels.domain.rooms.RoomInfo;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.hotels.repository.sqlite.HotelSearchRepository;
import com.ixnerex.hotels.util.HotelDomainUtils;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;
import com.ixnerex.shopping.util.ShoppingDateUtils;

public class HotelAvailabilitySummaryUseCase extends DefaultAbstractUseCase implements WishListManager.ObtainWishListidProcessor {

	private static final long serialVersionUID = 1402453039261156584L;
	private HotelSummary hotelSummary;
	private HotelSearch hotelSearch;
	private String wishListItemId;
	private String hotelId;
	/**
	 * Only stored and returned here; it starts at 1 and only the setter changes it.
	 */
	private int currentRoomOptionPos = 1;
	private int completedExecutionCount = 0;

	private RoomOption currentRoomOption;
	
    
	@Override
	protected void doExecute() {
		// Without a search there is no API call, and the summary and room option stay as they
		// were; the wish list check and counter below still run.
		if (hotelSearch != null) {
			String checkin = ShoppingDateUtils.getApiFormat(hotelSearch.getCheckin());
			String checkout = ShoppingDateUtils.getApiFormat(hotelSearch.getCheckout());
			String roomsOcupation = hotelSearch.getDistribution();
			// On the first run currentRoomOption is null, so no choices are sent; later runs send
			// the choices of the option picked by the previous run.
			hotelSummary = HotelsAppModule
					.getHotelsApiService()
					.getHotelSummaryDetails(
							hotelId,
							checkin,
							checkout,
							roomsOcupation,
							this.currentRoomOption != null ? this.currentRoomOption.getRoomChoice()
									                                               .getChoices() : null);
			
			// The country id is filled only when missing, so a value already on the search is
			// kept.
			if(hotelSearch.getDestinationCountryId() == null) {
				hotelSearch.setDestinationCountryId(hotelSummary.getHotelSummaryInfo().getHotelLocation().getDestinationDetails().getCountry().getId());
			}

            if (hotelSearch.isIdSearch()) {
                hotelSearch.setDestinationName(hotelSummary.getHotelSummaryInfo().getName());
            }
            hotelSearch.fillDestinationCity(hotelSummary.getHotelSummaryInfo().getHotelLocation().getDestinationDetails());

            // Only NORMAL_ID_SEARCH searches are saved to the local repository, after their
            // destination fields were completed above.
            if (HotelSearchType.NORMAL_ID_SEARCH.equals(hotelSearch.getSearchType())) {
                HotelSearchRepository.storeHotelSearch(hotelSearch);
            }

            if (hotelSummary.getRoom() != null) {
                // The default option always uses the first cluster and its first price; roomId
                // starts as that cluster's first room id.
                final RoomCluster cluster = hotelSummary.getRoom().getClusters().get(0);
                final RoomChoice roomChoice = cluster.getPrices().get(0);
                String roomId = cluster.getRoomIds().get(0);
                
                // Keep the previously selected room when it is still offered
                if (getCurrentRoomOption() != null) {
                    String id = getCurrentRoomOption().getRoomInfo().getId();
                    if (getHotelSummary().getRoom().getInformation().containsKey(id)) {
                        roomId = id;
                    }
                }

                final RoomInfo roomInfo = getHotelSummary().getRoom().getInformation().get(roomId);

                final RoomOption roomOption = new RoomOption(roomInfo, roomChoice, HotelDomainUtils.buildBedOptionList(roomInfo.getBedOptions()));
                // For multi-room searches the option also carries the cluster title and per-room
                // details built from that same cluster.
                if (hotelSearch.isMultipleRooms()) {
                    roomOption.setRoomsSummaryName(cluster.getTitle());
                    roomOption.setRoomsDetailInfo(getHotelSummary().getRoom().buildClusterRoomsInfo(cluster));
                }

                setCurrentRoomOption(roomOption);
            }
		}

		final WishListManager wishListmanager = WishListDespegarManager.get();
		// Passes this as the id provider, so the hotel product lookup uses hotelId; the returned
		// id is kept for getWishListItemId.
		this.wishListItemId = wishListmanager.checkWishlistStatus(this, ProductType.HOTEL);

		// Reached only when every step above returned, so an exception from the API leaves the
		// count unchanged.
		completedExecutionCount++;
	}
	
	public HotelSearch getHotelSearch() {
		return hotelSearch;
	}

	public void setHotelSearch(HotelSearch hotelSearch) {
		this.hotelSearch = hotelSearch;
	}

	public HotelSummary getHotelSummary() {
		return hotelSummary;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
	
	public String getHotelId() {
		return hotelId;
	}

	public String getWishListItemId() {
		return wishListItemId;
	}

	@Override
	public String obtainWishListid() {
		return hotelId;
	}

	public int getCompletedExecutionCount() {
		return completedExecutionCount;
	}

    
    public RoomOption getCurrentRoomOption() {
        return currentRoomOption;
    }

	
	public void setCurrentRoomOption(RoomOption currentRoomOption) {
		this.currentRoomOption = currentRoomOption;
	}

	
	public int getCurrentRoomOptionPos() {
		return currentRoomOptionPos;
	}

	
	public void setCurrentRoomOptionPos(int currentRoomOptionPos) {
		this.currentRoomOptionPos = currentRoomOptionPos;
	}
	
	public HotelPrice getHotelPrice() {
	    // Returns the price of the current option's room choice, or null when the summary has no
	    // room or that option has no choice.
	    return hotelSummary.getRoom() != null && this.currentRoomOption.getRoomChoice() != null ? this.currentRoomOption.getRoomChoice().getHotelPrice() : null;
	}
    
    public String getVatDescription() {
        return hotelSummary.getHotelPrice() != null ? hotelSummary.getHotelPrice().getVatDescription() : null;
    }
	

}
