/*
 * Hotel version of the reservation detail screen: it supplies the hotel detail use case and
 * layout. In updateView it caches the loaded reservation and fills in the guests, the total price
 * and the booking details view from the hotels module. The cached reservation then drives the app
 * bar: the map and cancel items are shown or hidden, and the menu handlers open the map, call
 * makeSkypeCallFromActionBar or start the cancellation. Until updateView runs the reservation is
 * null, and the menu preparation allows for that.
 */
package com.ixnerex.account.ui.reservations.detail.hotels;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation.TransactionReason;
import com.ixnerex.ui.mydespegar.reservations.TravellersDetailView;
import com.ixnerex.account.ui.reservations.detail.flights.AbstractReservationDetailsFragment;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.account.usecase.reservations.fulldetail.hotels.HotelReservationDetailUseCase;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.HotelsApi;

public class HotelReservationDetailFragment extends AbstractReservationDetailsFragment {

    /**
     * Set in updateView and null before that, so code that may run earlier has to check it.
     */
    private HotelReservation hotelReservation;

    /**
     * Does nothing when the hotels module is unavailable.
     */
    private void showHotelInMap() {
        if (HotelsApi.isAvailable()) {
            HotelsApi.get().startHotelMapActivity(getActivity(), currentConfiguration, hotelReservation);
        }
    }

    private void showHotelCancelReservation() {
        // The cancellation screen opens only when isCancelable holds; otherwise the user sees the
        // reason. The menu item's visibility depends on isCancellationAllowed, which is a separate
        // check from this one.
        if (hotelReservation.isCancelable()) {
            HotelCancelReservationActivity.start(getActivity(), currentConfiguration, hotelReservation);
        } else {
            showNotCancelableReservationReasonMessage();
        }
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.acc_hotel_detail_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the three items handled here and leaves any other item to the base
        // class.
        if (item.getItemId() == R.id.menuMap) {
            showHotelInMap();
        } else if (item.getItemId() == R.id.skypeCallIcon) {
            makeSkypeCallFromActionBar();
        } else if (item.getItemId() == R.id.cancelReservation) {
            showHotelCancelReservation();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void showNotCancelableReservationReasonMessage() {
        // Check-in and last-minute reasons get their own messages. Any other reason, null
        // included, falls back to the generic error, because equals is called on the constants.
        int reasonMsg;
        TransactionReason reason = hotelReservation.getReason();

        if (TransactionReason.AFTER_CHECKIN.equals(reason)) {
            reasonMsg = R.string.accHotelCancelValidationCheckIn;
        } else if (TransactionReason.LAST_MINUTE.equals(reason)) {
            reasonMsg = R.string.accHotelCancelValidationLastMinute;
        } else {
            reasonMsg = R.string.accHotelCancelValidationGenericError;
        }

        AlertDialogFragment.show(this, getString(R.string.accHotelCancelReservationWindowTitle), getString(reasonMsg), getString(R.string.accClose), null, true, true);
    }

    @Override
    public void onPrepareAppBarOptionsMenu(Menu menu) {
        super.onPrepareAppBarOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.menuMap);
        // While no reservation is loaded, the map item's visibility is left unchanged. Otherwise
        // the item is shown only for a non-null, valid geolocation.
        if ((menuItem != null) && (hotelReservation != null)) {
            GeoLocation geoLocation = hotelReservation.getGeoLocation();
            if ((geoLocation != null) && geoLocation.isValid()) {
                menuItem.setVisible(true);
            } else {
                menuItem.setVisible(false);
            }
        }

        MenuItem menuItemCancelReservation = menu.findItem(R.id.cancelReservation);

        // The cancel item follows isCancellationAllowed and is hidden while no reservation is
        // loaded.
        if ((menuItemCancelReservation != null) && (hotelReservation != null)) {
            menuItemCancelReservation.setVisible(hotelReservation.isCancellationAllowed());
        } else if (menuItemCancelReservation != null) {
            menuItemCancelReservation.setVisible(false);
        }
    }

    @Override
    protected AbstractReservationDetailUseCase createReservationDetailUseCase() {
        return new HotelReservationDetailUseCase();
    }

    @Override
    protected void updateView() {
        // The base class update runs first. The reservation is then read from the detail use case
        // and cached for the menu code.
        super.updateView();
        hotelReservation = (HotelReservation) reservationDetailUseCase.getReservation();

        TravellersDetailView travellersDetailView = (TravellersDetailView) findView(R.id.travellersDetail);
        // Uses the helper from this hotels package, which labels guests by room.
        travellersDetailView.setContent(TravellerDetailViewHelper.formatGuestsList(hotelReservation.getRooms()), R.string.accHotelGuests);

        ((TextView) findView(R.id.totalPriceCurrency)).setText(reservationDetailUseCase.getCurrency().getMask());
        ((TextView) findView(R.id.totalPrice)).setText(Utils.formatPriceNoDecimals(hotelReservation.getTotalPrice().floatValue()));

        FrameLayout hotelBookingDetailsView = (FrameLayout) findView(R.id.hotelBookingPurchaseDetails);
        // Clearing first keeps repeated updates from stacking one booking details view on another.
        hotelBookingDetailsView.removeAllViews();

        if (HotelsApi.isAvailable()) {
            hotelBookingDetailsView.addView(HotelsApi.get().getHotelBookingDetailsView(getActivity(), currentConfiguration, hotelReservation));
        }

        // These sections are made visible only now that their content has been filled in.
        findView(R.id.travellersContainer).setVisibility(View.VISIBLE);
        findView(R.id.totalList).setVisibility(View.VISIBLE);
        findView(R.id.detailsTitle).setVisibility(View.VISIBLE);
        findView(R.id.hotelBookingPurchaseDetails).setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_hotel_reservation_details_fragment;
    }
}
