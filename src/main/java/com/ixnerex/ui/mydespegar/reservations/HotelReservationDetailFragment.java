/*
 * Shows a hotel reservation's details along with its action-bar actions: map, Skype call and
 * cancellation. updateView loads the reservation from the inherited use case and fills the guests,
 * price and booking views. The options menu methods then read that same field to decide which
 * items are visible and what a tap does. The field is null until updateView has run, so
 * onPrepareOptionsMenu checks for it. The cancel flow asks the reservation whether it can be
 * cancelled, then either opens the cancel screen or explains why it cannot.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation.TransactionReason;
import com.ixnerex.ui.hotel.booking.HotelBookingDetailsView;
import com.ixnerex.ui.hotel.map.HotelMapActivity;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class HotelReservationDetailFragment extends AbstractReservationDetailsFragment {

    /**
     * Set only by updateView and null before the first update, which is why the menu preparation
     * checks it before use.
     */
    private HotelReservation hotelReservation;

    private void showHotelInMap() {
        HotelMapActivity.startReservation(getActivity(), currentConfiguration, hotelReservation);
    }

    private void showHotelCancelReservation() {
    	// The menu's visibility uses isCancellationAllowed, but this tap uses isCancelable, so a
    	// visible cancel item can still lead to the explanation dialog instead of the cancel
    	// screen.
    	if(hotelReservation.isCancelable()){
            HotelCancelReservationActivity.start(getActivity(), currentConfiguration, hotelReservation);	
    	}else{
    		showNotCancelableReservationReasonMessage();
    	}
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Each handled item returns true to consume the event; any other id goes to the base
        // fragment so its own items keep working.
        switch (item.getItemId()) {
            case R.id.menuMap:
                showHotelInMap();
                result = true;
                break;
            case R.id.skypeCallIcon:
                makeSkypeCallFromActionBar();
                result = true;
                break;
            case R.id.cancelReservation:
                showHotelCancelReservation();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Picks the dialog text from the reservation's reason: AFTER_CHECKIN and LAST_MINUTE each have
     * their own string, and any other reason falls to the generic message, including null because
     * equals is called on the constant.
     */
    public void showNotCancelableReservationReasonMessage() {
        TransactionReason transactionReason = hotelReservation.getReason();
        
        int messageId;
		if (TransactionReason.AFTER_CHECKIN.equals(transactionReason)) {
        	messageId = R.string.hotelCancelValidationCheckIn;
        } else if (TransactionReason.LAST_MINUTE.equals(transactionReason)) {
        	messageId = R.string.hotelCancelValidationLastMinute;
        } else {
        	messageId = R.string.hotelCancelValidationGenericError;
        }

		// Shows the chosen message under the cancel-window title with a single close button; the
		// other arguments go to AlertDialogFragment as given.
		AlertDialogFragment.show(this, getString(R.string.hotelCancelWindowTitle), getString(messageId),
				getString(R.string.close), null, true, true);
	}

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menuMap);
        // The map item shows only when the reservation has a valid geo location; while no
        // reservation is loaded, its visibility is left as the menu resource set it.
        if (item != null) {
            if (hotelReservation != null) {
                GeoLocation geoLocation = hotelReservation.getGeoLocation();
                if (geoLocation != null && geoLocation.isValid()) {
                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }
            }
        }
        
        item = menu.findItem(R.id.cancelReservation);
        if (item != null) {
        	// Unlike the map item, the cancel item is hidden outright while no reservation is
        	// loaded.
        	if (hotelReservation != null) {
                item.setVisible(hotelReservation.isCancellationAllowed());
            } else {
            	item.setVisible(false);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mydespegar_hotel_details_fragment;
    }

    @Override
    protected void updateView() {
        super.updateView();
        // The cast requires that the use case holds a HotelReservation, since the hosting
        // activities pick this fragment for non-flight reservations.
        hotelReservation = (HotelReservation) reservationDetailUseCase.getReservation();
        TravellersDetailView guestView = (TravellersDetailView) findView(R.id.travellersDetail);
        guestView.setContent(TravellerDetailViewHelper.formatGuestsList(hotelReservation.getRooms()), R.string.guests);
        ((TextView) findView(R.id.totalPriceCurrency)).setText(reservationDetailUseCase.getCurrency().getSymbol());
        ((TextView) findView(R.id.totalPrice)).setText(Utils.formatPriceNoDecimals(hotelReservation.getTotalPrice().floatValue()));

        HotelBookingDetailsView hotelBookingDetailsView = (HotelBookingDetailsView) findView(R.id.hotelBookingPurchaseDetails);
        hotelBookingDetailsView.setRoom(hotelReservation.getRoomNames(getActivity()), TravellerDetailViewHelper.buildRoomAvailability(getActivity(), hotelReservation), false);
        hotelBookingDetailsView.setHotel(currentConfiguration, TravellerDetailViewHelper.buildHotel(hotelReservation));
        hotelBookingDetailsView.setHotelSearch(TravellerDetailViewHelper.buildHotelSearch(hotelReservation));


        // The four sections are revealed only after they have been filled; their starting
        // visibility comes from the layout.
        findView(R.id.travellersContainer).setVisibility(View.VISIBLE);
        findView(R.id.totalList).setVisibility(View.VISIBLE);
        findView(R.id.detailsTitle).setVisibility(View.VISIBLE);
        findView(R.id.hotelBookingPurchaseDetails).setVisibility(View.VISIBLE);
    }
}
