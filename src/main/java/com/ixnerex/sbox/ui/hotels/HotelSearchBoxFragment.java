/*
 * Hotel search-box screen that wires the destination autocomplete, the date and distribution
 * picker and a hotel-for-tonight button to a HotelSearchBoxPresenter, and renders what the
 * presenter sends back. onCreate builds the presenter with last-search storage, a location helper
 * wrapping the permission helper and a shared nearby destination item, then restores any state
 * saved under PRESENTER_STATE. UI events and picker results go to the presenter through
 * getPresenter(), and showErrors turns its bit flags into one destination message and one date
 * message. The permission helper needs the create, resume, save and permission-result callbacks,
 * so those lifecycle methods forward to it.
 */
package com.ixnerex.sbox.ui.hotels;

import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_CHECKIN_CHECKOUT_DATE_EQUALS;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_CHECKIN_EMPTY;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_CHECKOUT_DATE_LIMIT_REACHED;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_CHECKOUT_EMPTY;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_DATES_EMPTY;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_DEST_EMPTY;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_MASK_DATE_ANY;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_MASK_DATE_EMPTY_ANY;
import static com.ixnerex.sbox.ui.hotels.HotelErrorMessage.ERROR_MASK_DEST;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.repository.HotelLastSearchStorage;
import com.ixnerex.sbox.ui.ExtendedSearchBoxFragment;
import com.ixnerex.sbox.ui.date.DatePickerItem;
import com.ixnerex.sbox.ui.destination.AutoCompleteTextView;
import com.ixnerex.sbox.ui.destination.AutocompleteUseCase;
import com.ixnerex.sbox.ui.destination.SearchAutoCompleteAdapter;
import com.ixnerex.sbox.ui.destination.SearchAutoCompleteView;
import com.ixnerex.sbox.ui.distribution.DistributionPickerItem;
import com.ixnerex.sbox.ui.flights.FlightsDistributionPickerItem;
import com.ixnerex.sbox.util.LocationHelper;

import java.util.Date;
import java.util.List;

public class HotelSearchBoxFragment extends ExtendedSearchBoxFragment<HotelSearchBoxContract.Presenter> implements HotelSearchBoxContract.View, DistributionPickerItem.DistributionPickerHandler, DatePickerItem.DatePickerHandler {

    /**
     * Bundle key for the presenter's serializable State.
     */
    private static final String PRESENTER_STATE = "presenterState";

    private static final ProductType PRODUCT_TYPE = ProductType.HOTEL;

    private SearchAutoCompleteView destinationView;
    private FlightsDistributionPickerItem distributionPicker;

    /**
     * The presenter makes this item the destination when no last search exists but a location
     * does, and the autocomplete shows it as its main default entry.
     */
    private AutocompleteItem nearAutocompleteItem;
    private PermissionHelper locationPermissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays null on a fresh start, and restoreState ignores null.
        HotelSearchBoxContract.State presenterState = null;
        if (savedInstanceState != null) {
            presenterState = (HotelSearchBoxContract.State) savedInstanceState.getSerializable(PRESENTER_STATE);
        }

        nearAutocompleteItem = AutocompleteItem.createNearAutocomplete(getString(R.string.sboxHtlNearbyAutocomplete), CoreAndroidApplication.get().getSite());

        // Created before the presenter because LocationHelper wraps it; its onCreate gets the
        // saved bundle so the helper's own saved state comes back.
        locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
        locationPermissionHelper.setPermissionRationaleMessageResId(R.string.sboxHtlLocationPermissionRationaleMessage);
        locationPermissionHelper.onCreate(savedInstanceState);

        // restoreState runs before start(), so it only updates the model; the presenter's start()
        // later pushes everything to the view.
        HotelSearchBoxPresenter presenter = new HotelSearchBoxPresenter(this, new HotelLastSearchStorage(), new LocationHelper(locationPermissionHelper), nearAutocompleteItem);
        presenter.restoreState(presenterState);

        getActivity().setTitle(R.string.sboxHtlSearchTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        locationPermissionHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getState returns null while the search is untouched and error-free; that null is stored,
        // and onCreate then restores nothing.
        outState.putSerializable(PRESENTER_STATE, getPresenter().getState());
        locationPermissionHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onStartDateRequestResult(Date date) {
        // The presenter may also clear a checkout that falls before the new check-in's minimum.
        getPresenter().changeCheckinDate(date);
    }

    @Override
    protected void onEndDateRequestResult(Date date) {
        getPresenter().changeCheckoutDate(date);
    }

    @Override
    public void onDistributionClick() {
        openDistribution();
    }

    protected void openDistribution() {
        getPresenter().openDistributionDialog();
    }

    protected void onHotelForTonightButtonClick() {
        // With no search passed, the presenter uses a one-night stay from today and its default
        // distribution around the device location.
        getPresenter().searchHotelForTonight();
    }

    @Override
    protected void onDistributionRequestResult(Distribution distribution) {
        getPresenter().changeDistribution(distribution);
    }

    @Override
    protected ProductType getProductType() {
        return PRODUCT_TYPE;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.sbox_htl_inner_content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Autocomplete results are queried for the hotel product, and a picked item goes through
        // onDestinationSelected.
        destinationView = (SearchAutoCompleteView) findView(R.id.sbox_destination);
        destinationView.setAdapter(new SearchAutoCompleteAdapter(getContext(), new AutocompleteUseCase(PRODUCT_TYPE)));
        destinationView.setMainDefaultAutocompleteItem(nearAutocompleteItem);
        destinationView.setOnItemSelectedListener(new AutoCompleteTextView.OnAutocompleteItemSelectedListener() {
            @Override
            public void onItemSelected(AutocompleteItem item) {
                onDestinationSelected(item);
            }
        });

        // The picker is configured with room distribution and a return date enabled, the return
        // date serving as checkout. Its dates toggle feeds setDateSearch, which changes validation
        // and the search URL.
        distributionPicker = (FlightsDistributionPickerItem) findView(R.id.sbox_distrib_picker);
        distributionPicker.setRoomDistributionEnabled(true);
        distributionPicker.setReturnDateEnabled(true);
        distributionPicker.setOnEnabledChangedListener(new FlightsDistributionPickerItem.OnDatesEnabledChangedListener() {
            @Override
            public void onChanged(boolean enabled) {
                getPresenter().setDateSearch(enabled);
            }
        });
        // This fragment answers the picker's distribution clicks and calendar requests.
        distributionPicker.setDistributionPickerHandler(this);
        distributionPicker.setDateHandler(this);

        View hotelForTonightButton = findView(R.id.sboxHtlForTonightButton);
        hotelForTonightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHotelForTonightButtonClick();
            }
        });
    }

    @Override
    public void showDestination(@Nullable AutocompleteItem destination) {
        destinationView.setItem(destination);
    }

    /**
     * Check-in is shown as the picker's departure date and checkout as its return date.
     */
    @Override
    public void showCheckinDate(@Nullable Date checkinDate) {
        distributionPicker.setDepartureDate(checkinDate);
    }

    @Override
    public void showCheckoutDate(@Nullable Date checkoutDate) {
        distributionPicker.setReturnDate(checkoutDate);
    }

    @Override
    public void showDistribution(@NonNull Distribution distribution) {
        distributionPicker.updateDistribution(distribution);
    }

    @Override
    public void setDatesEnabled(boolean datesEnabled) {
        distributionPicker.setDatesEnabled(datesEnabled);
    }

    @Override
    public void showPreviouslySearchedCities(@NonNull List<AutocompleteItem> items) {
        destinationView.setDefaultAutocompleteItems(items);
    }

    @Override
    public void showErrors(@HotelErrorMessage int errors) {
        // Each field receives 0 when the flags hold no message for it.
        destinationView.showError(getDestinationErrorMessage(errors));
        distributionPicker.showError(getDateErrorMessage(errors));
    }

    @Override
    public void startNearbyHotelSearch(double latitude, double longitude, Date checkin, Date checkout, String distribution) {
        // When the hotels module is not available, the nearby search is silently dropped.
        if (HotelsApi.isAvailable()) {
            startActivity(HotelsApi.get().createHotelSearchIntent(getActivity(), distribution, checkin, checkout, latitude, longitude));
        }
    }

    @Override
    public boolean isEditing() {
        // False before the view exists or while the destination is empty. The presenter checks
        // this so that a last search loaded later does not overwrite a destination being typed.
        return destinationView != null && !destinationView.isEmpty();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onDestinationSelected(AutocompleteItem destination) {
        getPresenter().changeDestination(destination);
        // Focus is cleared after the presenter has recorded the choice.
        clearFocus();
    }

    @Override
    public void openCalendar(boolean isStart) {
        getPresenter().openCalendar(isStart);
    }

    @StringRes
    private int getDestinationErrorMessage(int errors) {
        // The mask test and the flag test agree because ERROR_DEST_EMPTY equals ERROR_MASK_DEST.
        // For example, errors 1 or 3 give the empty-destination message, and errors 2 gives 0.
        return isFlagInMask(errors, ERROR_MASK_DEST) && isFlagSet(errors, ERROR_DEST_EMPTY) ? R.string.sboxHtlErrorEmptyDestination : 0;
    }

    @Override
    public void startDistributionActivity(Distribution distribution) {
        startRoomDistributionActivity(distribution);
    }

    @Override
    protected boolean isFlagInMask(int errors, int mask) {
        // True if any bit of the mask is set. For example, errors 6 with mask 2 gives 6 & 2 = 2,
        // so true.
        return (errors & mask) != 0;
    }

    @Override
    protected boolean isFlagSet(int errors, int flag) {
        // True only if every bit of the flag is set. For example, errors 2 with flag 6 gives 2,
        // which is not 6, so false; errors 6 gives true.
        return (errors & flag) == flag;
    }

    @StringRes
    protected int getDateErrorMessage(int errors) {
        if (isFlagInMask(errors, ERROR_MASK_DATE_ANY)) {

            if (isFlagInMask(errors, ERROR_MASK_DATE_EMPTY_ANY)) {

                if (isFlagSet(errors, ERROR_DATES_EMPTY)) {
                    return R.string.sboxErrorEmptyDatesRoundtrip;
                } else if (isFlagSet(errors, ERROR_CHECKIN_EMPTY)) {
                    return R.string.sboxHtlErrorEmptyDateDeparture;
                } else if (isFlagSet(errors, ERROR_CHECKOUT_EMPTY)) {
                    return R.string.sboxHtlErrorEmptyDateReturn;
                }
            } else {

                if (isFlagSet(errors, ERROR_CHECKIN_CHECKOUT_DATE_EQUALS)) {
                    return R.string.sboxHtlErrorDepartureReturnDateEquals;
                } else if (isFlagSet(errors, ERROR_CHECKOUT_DATE_LIMIT_REACHED)) {
                    return R.string.sboxHtlErrorReturnDateLimitReached;
                }
            }
        }

        // Reached when no date bit is set, for example errors 1, which holds only a destination
        // error.
        return 0;
    }



}
