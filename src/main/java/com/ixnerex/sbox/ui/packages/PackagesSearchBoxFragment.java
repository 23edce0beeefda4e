/*
 * Runs the package search form as a passive view: user actions on the pickers go to the presenter,
 * and the presenter's render calls are applied back onto the pickers. onCreate restores any State
 * saved under PRESENTER_STATE and creates a PackagesSearchBoxPresenter with this fragment and a
 * PackagesLastSearchStorage, and onViewCreated then finds the five pickers and wires their
 * listeners to presenter methods. The pickers are only assigned in onViewCreated, after the
 * presenter already exists, so every render method checks its picker for null. Calendar and room
 * results come back through onActivityResult, and the get...ErrorMessage helpers split the error
 * int into one string resource per picker.
 */
package com.ixnerex.sbox.ui.packages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.repository.PackagesLastSearchStorage;
import com.ixnerex.sbox.ui.AdvancedOptionView;
import com.ixnerex.sbox.ui.ExpandableAdvancedOptionsLayout;
import com.ixnerex.sbox.ui.ExtendedSearchBoxFragment;
import com.ixnerex.sbox.ui.date.DatePickerItem;
import com.ixnerex.sbox.ui.destination.AutoCompleteTextView;
import com.ixnerex.sbox.ui.destination.DestinationPickerItem;
import com.ixnerex.sbox.ui.distribution.DistributionPickerItem;
import com.ixnerex.sbox.ui.distribution.RoomDistributionActivity;
import com.ixnerex.sbox.ui.flights.FlightsDistributionPickerItem;

import java.util.Date;
import java.util.List;

public class PackagesSearchBoxFragment extends ExtendedSearchBoxFragment<PackagesSearchBoxContract.Presenter>
        implements PackagesSearchBoxContract.View,
        DatePickerItem.DatePickerHandler,
        DestinationPickerItem.OnItemSelectedListener,
        DistributionPickerItem.DistributionPickerHandler,
        FlightsDistributionPickerItem.OnDatesEnabledChangedListener {

    /**
     * Bundle key written in onSaveInstanceState and read in onCreate; the two must use the same
     * key or the saved state is lost when the fragment is recreated.
     */
    private static final String PRESENTER_STATE = "presenterState";
    /**
     * Extra key from which onActivityResult reads the picked Date for the two partial-stay
     * requests.
     */
    private static final String RESULT_DATE_EXTRA = "resultFromDateExtra";

    private DestinationPickerItem destinationPicker;
    private FlightsDistributionPickerItem distributionPicker;
    private DifferentDestinationView differentDestinationPicker;
    private ExpandableAdvancedOptionsLayout advancedOptionsLayout;
    private PartialStayView partialStayPicker;

    /**
     * Request codes for the partial-stay calendar, chosen in startPartialCalendarActivity and
     * matched in onActivityResult; results with other codes are left to super.
     */
    private static final int REQUEST_PARTIAL_START = 4;
    private static final int REQUEST_PARTIAL_END = 5;

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.sbox_pkg_inner_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null on a first start, and that null is passed to restoreState as it is.
        PackagesSearchBoxContract.State state = null;
        if (savedInstanceState != null) {
            state = (PackagesSearchBoxContract.State) savedInstanceState.getSerializable(PRESENTER_STATE);
        }
        // The presenter gets this fragment as its view; it is not kept in a field here, and later
        // calls reach it through getPresenter().
        PackagesSearchBoxContract.Presenter presenter = new PackagesSearchBoxPresenter(this, new PackagesLastSearchStorage());
        presenter.restoreState(state);
        getActivity().setTitle(R.string.sboxPkgSearchTitle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        destinationPicker = (DestinationPickerItem)findView(R.id.sboxPkgDestPicker);
        destinationPicker.setProductType(ProductType.PACKAGE);
        destinationPicker.setOnItemSelectedListener(this);

        // One item carries both the trip dates and the room distribution, so it gets the
        // distribution handler, the date handler behind openCalendar, and the dates-enabled
        // listener behind onChanged.
        distributionPicker = (FlightsDistributionPickerItem) findView(R.id.sboxPkgDistribPicker);
        distributionPicker.setDistributionPickerHandler(this);
        distributionPicker.setDateHandler(this);
        distributionPicker.setOnEnabledChangedListener(this);
        distributionPicker.setRoomDistributionEnabled(true);

        advancedOptionsLayout = (ExpandableAdvancedOptionsLayout) findView(R.id.sboxPkgAdvancedOptions);
        advancedOptionsLayout.setListener(new ExpandableAdvancedOptionsLayout.OnOptionsEnabledListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                // clearFocus runs first so that no field keeps focus while the options section
                // changes.
                clearFocus();
                getPresenter().setAdvancedOptionsEnabled(enabled);
            }

            @Override
            public void onAnimationEnd(boolean expanded) {
                // Scrolls only after an expand animation, so the newly shown options come into
                // view; collapsing does not scroll.
                if (expanded) {
                    animateScrollDown();
                }
            }
        });

        differentDestinationPicker = (DifferentDestinationView) findView(R.id.sboxPkgDiffDest);
        differentDestinationPicker.setOnOptionEnabledListener(new AdvancedOptionView.OnOptionEnabledListener() {
            @Override
            public void onOptionEnabledChanged(boolean enabled) {
                getPresenter().setDifferentDestinationEnabled(enabled);
            }
        });
        differentDestinationPicker.setOnItemSelectedListener(new AutoCompleteTextView.OnAutocompleteItemSelectedListener() {
            @Override
            public void onItemSelected(AutocompleteItem item) {
                // Same order as above: focus is cleared first, then the chosen city goes to
                // changeDifferentDestination.
                clearFocus();
                getPresenter().changeDifferentDestination(item);
            }
        });

        partialStayPicker = (PartialStayView) findView(R.id.sboxPkgPartialStay);
        partialStayPicker.setOnOptionEnabledListener(new AdvancedOptionView.OnOptionEnabledListener() {
            @Override
            public void onOptionEnabledChanged(boolean enabled) {
                getPresenter().setPartialStayEnabled(enabled);
            }
        });
        // Partial-stay date taps call openCalendar with isPartial set to true, while the main date
        // picker goes through openCalendar(boolean) below with false.
        partialStayPicker.setHandler(new DatePickerItem.DatePickerHandler() {
            @Override
            public void openCalendar(boolean isStart) {
                getPresenter().openCalendar(isStart, true);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever getPresenter().getState() returns, and onCreate reads it back under the
        // same key.
        outState.putSerializable(PRESENTER_STATE, getPresenter().getState());
    }

    @Override
    public void showLocations(@Nullable AutocompleteItem origin, @Nullable AutocompleteItem destination) {
        // Null until onViewCreated assigns it; the same guard appears in every render method
        // below.
        if (destinationPicker != null) {
            destinationPicker.setOrigin(origin);
            destinationPicker.setDestination(destination);
        }
    }

    @Override
    public void showDates(@Nullable Date departureDate, @Nullable Date returnDate) {
        if (distributionPicker != null) {
            distributionPicker.setDepartureDate(departureDate);
            distributionPicker.setReturnDate(returnDate);
        }
    }

    @Override
    public void showDistribution(@NonNull Distribution distribution) {
        if (distributionPicker != null) {
            distributionPicker.updateDistribution(distribution);
        }
    }

    /**
     * One flag drives two widgets: the date fields of the distribution picker and the visibility
     * of the whole advanced-options block, which becomes GONE when the flag is false.
     */
    @Override
    public void setDistributionEnabled(boolean enabled) {
        if (distributionPicker != null) {
            distributionPicker.setDatesEnabled(enabled);
        }
        if (advancedOptionsLayout != null) {
            advancedOptionsLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showPreviouslySearchedCities(@NonNull List<AutocompleteItem> previouslySearchedCities) {
        if (destinationPicker != null) {
            destinationPicker.setDefaultAutocompleteItems(previouslySearchedCities);
        }
    }

    /**
     * Each helper returns 0 when its picker has nothing to show, and every picker receives a value
     * on each call, so a picker whose flag has cleared gets 0 on the next call. Example: 66 =
     * ERROR_DEST_EMPTY (2) | ERROR_TRIP_TOO_SHORT (64) holds a bit of ERROR_MASK_DEST (6) and of
     * ERROR_MASK_TRIP_ANY (192), but no bit of the origin (1), different-city (8192) or
     * partial-stay (7936) masks.
     */
    @Override
    public void showErrors(int errors) {
        if (destinationPicker != null) {
            destinationPicker.showError(getOriginErrorMessage(errors), getDestinationErrorMessage(errors));
        }
        if (distributionPicker != null) {
            distributionPicker.showError(getDateErrorMessage(errors));
        }
        if (differentDestinationPicker != null) {
            differentDestinationPicker.showError(getDifferentCityErrorMessage(errors));
        }
        if (partialStayPicker != null) {
            partialStayPicker.showError(getPartialStayErrorMessage(errors));
        }
    }

    @Override
    public void showAdvancedOptions(boolean enabled) {
        // Only expands or collapses the layout; the visibility of the block is set in
        // setDistributionEnabled.
        if (advancedOptionsLayout != null) {
            advancedOptionsLayout.setExpanded(enabled);
        }
    }

    @Override
    public void showDifferentDestination(boolean enabled, @Nullable AutocompleteItem current) {
        if (differentDestinationPicker != null) {
            // Both the enabled state and the item are pushed on every call, and a null item is
            // passed straight through to the view.
            differentDestinationPicker.setEnabled(enabled);
            differentDestinationPicker.setItem(current);
        }
    }

    @Override
    public void showPartialDates(boolean enabled, @Nullable Date departureDate, @Nullable Date returnDate) {
        if (partialStayPicker != null) {
            partialStayPicker.setEnabled(enabled);
            partialStayPicker.setDates(departureDate, returnDate);
        }
    }

    @Override
    public void startPartialCalendarActivity(boolean isSelectingStartDate, Date selectedDate, Date minDate, Date maxDate) {
        // isSelectingStartDate picks REQUEST_PARTIAL_START or REQUEST_PARTIAL_END, which is how
        // onActivityResult later knows which partial date came back.
        CalendarPickerActivity.start(this, selectedDate, minDate, maxDate, isSelectingStartDate ? REQUEST_PARTIAL_START : REQUEST_PARTIAL_END, null);
    }

    @Override
    public boolean isEditing() {
        // Content in either autocomplete counts as editing, while a null picker, before
        // onViewCreated has run, counts as not editing.
        return (destinationPicker != null && !destinationPicker.isEmpty()) ||
                (differentDestinationPicker != null && !differentDestinationPicker.isEmpty());
    }

    @Override
    public void startDistributionActivity(Distribution distribution) {
        // Opens the room picker for the PACKAGE product type with the room title; a picked
        // Distribution reaches the presenter through onDistributionRequestResult.
        RoomDistributionActivity.startForResult(this, distribution, getProductType(), R.string.sboxDistributionRoomTitle);
    }

    @Override
    public void openCalendar(boolean selectDeparture) {
        // Main trip dates, so isPartial is false, unlike the partial-stay handler set in
        // onViewCreated.
        getPresenter().openCalendar(selectDeparture, false);
    }

    @Override
    public void onOriginSelected(AutocompleteItem origin) {
        getPresenter().changeOrigin(origin);
    }

    @Override
    public void onDestinationSelected(AutocompleteItem destination) {
        getPresenter().changeDestination(destination);
    }

    @Override
    public void onDistributionClick() {
        getPresenter().openDistributionDialog();
    }

    @Override
    protected void onStartDateRequestResult(Date date) {
        // Result for the main departure date, handed over by the base class; partial dates are
        // instead read by this class itself in onActivityResult.
        getPresenter().changeDepartureDate(date);
    }

    @Override
    protected void onEndDateRequestResult(Date date) {
        getPresenter().changeReturnDate(date);
    }

    /**
     * Not an override; called only from onActivityResult for REQUEST_PARTIAL_START.
     */
    protected void onPartialStartDateRequestResult(Date date) {
        getPresenter().changePartialStartDate(date);
    }

    protected void onPartialEndDateRequestResult(Date date) {
        getPresenter().changePartialEndDate(date);
    }

    @Override
    public void onDistributionRequestResult(Distribution distribution) {
        getPresenter().changeDistribution(distribution);
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.PACKAGE;
    }

    /**
     * Callback registered through setOnEnabledChangedListener in onViewCreated.
     */
    @Override
    public void onChanged(boolean enabled) {
        getPresenter().setDateSearch(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the base class sees every result before the partial-stay codes are
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (requestCode == REQUEST_PARTIAL_START) {
                // The extra is cast to Date, so the calendar has to put a Date under
                // RESULT_DATE_EXTRA.
                onPartialStartDateRequestResult((Date)bundle.get(RESULT_DATE_EXTRA));
            } else if (requestCode == REQUEST_PARTIAL_END) {
                onPartialEndDateRequestResult((Date)bundle.get(RESULT_DATE_EXTRA));
            }
        } else if (requestCode == REQUEST_PARTIAL_START || requestCode == REQUEST_PARTIAL_END) {
            SboxAppModule.get().getAnalyticsSender().trackDatepickerClose(getProductType());
        }
    }

    @StringRes
    private int getOriginErrorMessage(int errors) {
        // Returns sboxErrorEmptyOrigin only when both checks pass for ERROR_ORIG_EMPTY (1); a
        // result of 0 means no origin message.
        return isFlagInMask(errors, PackagesErrorMessage.ERROR_MASK_ORIGIN) && isFlagSet(errors, PackagesErrorMessage.ERROR_ORIG_EMPTY)
                ? R.string.sboxErrorEmptyOrigin : 0;
    }

    @StringRes
    private int getDestinationErrorMessage(int errors) {
        // Empty destination is tested before origin-equals-destination, so with both bits set (2 |
        // 4 = 6) the empty message wins.
        if (isFlagInMask(errors, PackagesErrorMessage.ERROR_MASK_DEST)) {
            if (isFlagSet(errors, PackagesErrorMessage.ERROR_DEST_EMPTY)) {
                return R.string.sboxErrorEmptyDestination;
            } else if (isFlagSet(errors, PackagesErrorMessage.ERROR_ORIG_DEST_EQUAL)) {
                return R.string.sboxErrorEqualOriginDestination;
            }
        }
        return 0;
    }

    @StringRes
    protected int getDateErrorMessage(int errors) {
        // Emptiness and ordering flags (mask 56) are checked before trip length (mask 192), so a
        // trip-length message only appears when the first mask does not match. Inside the first
        // branch, both dates empty (24) comes before either single date, and when only
        // ERROR_DATE_NONCONSECUTIVE (32) is present, none of the three branches returns and the
        // method falls through to 0.
        if (isFlagInMask(errors, PackagesErrorMessage.ERROR_MASK_DATE_EMPTY_ANY)) {
            if (isFlagSet(errors, PackagesErrorMessage.ERROR_DATES_EMPTY)) {
                return R.string.sboxErrorEmptyDatesRoundtrip;
            } else if (isFlagSet(errors, PackagesErrorMessage.ERROR_RETURN_EMPTY)) {
                return R.string.sboxErrorEmptyDateReturn;
            } else if (isFlagSet(errors, PackagesErrorMessage.ERROR_DEPARTURE_EMPTY)) {
                return R.string.sboxErrorEmptyDateDeparture;
            }
        } else if (isFlagInMask(errors, PackagesErrorMessage.ERROR_MASK_TRIP_ANY)) {
            if (isFlagSet(errors, PackagesErrorMessage.ERROR_TRIP_TOO_SHORT)) {
                return R.string.sboxHtlErrorDepartureReturnDateEquals;
            } else if (isFlagSet(errors, PackagesErrorMessage.ERROR_TRIP_TOO_LONG)) {
                return R.string.sboxHtlErrorReturnDateLimitReached;
            }
        }
        return 0;
    }

    @StringRes
    private int getDifferentCityErrorMessage(int errors) {
        // Uses the same sboxErrorEmptyDestination text as the main destination field.
        return isFlagInMask(errors, PackagesErrorMessage.ERROR_MASK_DIFFERENT_CITY) && isFlagSet(errors, PackagesErrorMessage.ERROR_DIFFERENT_CITY_EMPTY)
                ? R.string.sboxErrorEmptyDestination : 0;
    }

    @StringRes
    private int getPartialStayErrorMessage(int errors) {
        // Same order as the main dates: empty flags (mask 768) come before invalid ones (mask
        // 7168), both empty (768) comes before the end or start date alone, and out of range is
        // tested last.
        if (isFlagInMask(errors, PackagesErrorMessage.ERROR_MASK_PARTIAL_DATE_EMPTY)) {
            if (isFlagSet(errors, PackagesErrorMessage.ERROR_PARTIAL_DATES_EMPTY)) {
                return R.string.sboxErrorEmptyDatesRoundtrip;
            } else if (isFlagSet(errors, PackagesErrorMessage.ERROR_PARTIAL_END_EMPTY)) {
                return R.string.sboxHtlErrorEmptyDateReturn;
            } else if (isFlagSet(errors, PackagesErrorMessage.ERROR_PARTIAL_START_EMPTY)) {
                return R.string.sboxHtlErrorEmptyDateDeparture;
            }
        } else if (isFlagInMask(errors, PackagesErrorMessage.ERROR_MASK_PARTIAL_DATE_INVALID)) {
            if (isFlagSet(errors, PackagesErrorMessage.ERROR_PARTIAL_TOO_SHORT)) {
                return R.string.sboxHtlErrorDepartureReturnDateEquals;
            } else if (isFlagSet(errors, PackagesErrorMessage.ERROR_PARTIAL_TOO_LONG)) {
                return R.string.sboxHtlErrorReturnDateLimitReached;
            } else if (isFlagSet(errors, PackagesErrorMessage.ERROR_PARTIAL_OUT_OF_RANGE)) {
                return R.string.sboxPkgErrorPartialStayOutOfRange;
            }
        }
        return 0;
    }
}
