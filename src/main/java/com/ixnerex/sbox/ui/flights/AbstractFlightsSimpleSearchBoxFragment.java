/*
 * Runs a flight search form for a single route: a destination picker for origin and destination,
 * and a combined date and passenger picker for the departure date. The form reflects the
 * presenter's first route and sends user choices back for route index 0. Validation errors live in
 * one int bitmask of FlightsErrorMessage flags, which is kept across state saves. Whenever a field
 * gets a value, the matching flags are cleared and the error texts are pushed into the pickers
 * again. Subclasses supply the date error text and decide how date errors are cleared.
 */
package com.ixnerex.sbox.ui.flights;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.flights.IRoute;
import com.ixnerex.sbox.ui.date.DatePickerItem;
import com.ixnerex.sbox.ui.destination.DestinationPickerItem;

import java.util.List;

public abstract class AbstractFlightsSimpleSearchBoxFragment<P extends FlightsSearchboxContract.Presenter> extends BaseFlightsSearchBoxFragment<P>
        implements DestinationPickerItem.OnItemSelectedListener, DatePickerItem.DatePickerHandler {

    private static final String TRIPTYPE_STATE = "tripType";
    private static final String ERROR_STATE = "errorState";
    private LinearLayout container;
    private DestinationPickerItem destinationPicker;
    private FlightsDistributionPickerItem distributionPicker;
    private ScrollView scrollContainer;
    private TripType tripType;
    /**
     * Bitmask of FlightsErrorMessage flags. Zero means no error, and it is restored from the saved
     * state in onViewCreated.
     */
    private int errorMessage;

    /**
     * Posted in onResume and removed in onPause, so the focus reset never runs on a paused
     * fragment.
     */
    private Runnable clearFocusRunnable = new Runnable() {
        @Override
        public void run() {
            clearFocusScreen();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putSerializable(TRIPTYPE_STATE, tripType);
        state.putInt(ERROR_STATE, errorMessage);
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.sbox_flg_inner_base;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.sbox_flg_inner_content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restore before the pickers are wired, so the showErrors call in onResume renders the
        // errors that were saved.
        if (savedInstanceState != null) {
            tripType = (TripType) savedInstanceState.getSerializable(TRIPTYPE_STATE);
            errorMessage = savedInstanceState.getInt(ERROR_STATE);
        }
        container = (LinearLayout) findView(R.id.sbox_flg_inner_container);
        destinationPicker = (DestinationPickerItem) findView(R.id.sbox_flg_dest_picker);
        destinationPicker.setProductType(ProductType.FLIGHT);
        destinationPicker.setOnItemSelectedListener(this);

        distributionPicker = (FlightsDistributionPickerItem) findView(R.id.sbox_flg_distrib_picker);
        distributionPicker.setDistributionPickerHandler(this);
        distributionPicker.setDateHandler(this);

        scrollContainer = (ScrollView) findView(R.id.scrollContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on the pickers found in onViewCreated, which runs before onResume.
        showErrors();
        // Posting puts the focus reset on the UI message queue, so it runs after work already
        // queued there rather than in the middle of onResume.
        getView().post(clearFocusRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        getView().removeCallbacks(clearFocusRunnable);
    }

    private void clearFocusScreen(){
        // Moving focus to the plain container takes it away from any input field.
        container.requestFocus();
    }


    @Override
    public void showRoutes(@NonNull List<? extends IRoute> routes) {
        // The presenter can call in before onViewCreated has found the pickers, so those calls are
        // ignored.
        if (destinationPicker == null || distributionPicker == null) {
            return;
        }
        // Only the first route is used, and the list must hold at least one.
        IRoute route = routes.get(0);
        if (route.getOriginCode() != null) {
            clearOriginError();
        }
        destinationPicker.setOrigin(route.getOrigin());

        if (route.getDestinationCode() != null) {
            // Passing whether the two codes match lets clearDestinationError keep an equal-origin
            // error that is still true.
            clearDestinationError(route.getDestinationCode().equals(route.getOriginCode()));
        }
        destinationPicker.setDestination(route.getDestination());

        if (route.getDepartureDate() != null) {
            clearDepartureError();
        }
        distributionPicker.setDepartureDate(route.getDepartureDate());
    }

    @Override
    public void showDistribution(@NonNull Distribution distribution) {
        if (distributionPicker == null) {
            return;
        }
        distributionPicker.updateDistribution(distribution);
    }

    @Override
    public void setDistributionEnabled(boolean enabled) {
        if (distributionPicker == null){
            return;
        }
        distributionPicker.setDatesEnabled(enabled);
        // Turning dates off drops their errors through the subclass, so hidden fields show no
        // stale message.
        if (!enabled){
            clearDateErrors();
        }
    }

    @Override
    public void showPreviouslySearchedCities(@NonNull List<AutocompleteItem> previouslySearchedCities) {
        if (destinationPicker == null) {
            return;
        }
        destinationPicker.setDefaultAutocompleteItems(previouslySearchedCities);
    }

    @Override
    public void onOriginSelected(AutocompleteItem cSug) {
        clearFocusScreen();
        getPresenter().changeRouteOrigin(0, cSug);
    }

    @Override
    public void onDestinationSelected(AutocompleteItem cSug) {
        clearFocusScreen();
        getPresenter().changeRouteDestination(0, cSug);
    }

    @Override
    public void showErrors(@NonNull int[] errors) {
        // Only the first element is used; it replaces the whole mask.
        errorMessage = errors[0];
        showErrors();
    }

    @Override
    public int[] getLastErrors() {
        return new int[]{errorMessage};
    }

    @Override
    protected void cancelEdition() {
        clearFocusScreen();
    }

    @Override
    public boolean isEditing() {
        // The form counts as being edited only while the destination picker holds some input.
        return destinationPicker != null && !destinationPicker.isEmpty();
    }

    protected void showErrors() {
        destinationPicker.showError(getOriginErrorMessage(), getDestinationErrorMessage());
        distributionPicker.showError(getDateErrorMessage());
    }

    @StringRes
    protected abstract int getDateErrorMessage();

    protected ScrollView getScrollContainer() {
        return scrollContainer;
    }

    private void clearOriginError() {
        clearAllFlags(FlightsErrorMessage.ERROR_MASK_ORIGIN);
        showErrors();
    }

    private void clearDestinationError(boolean equalsOrigin) {
        // Keeps the destination flags only when the equal-origin flag is set and the codes still
        // match. Example: errorMessage = ERROR_ORIG_DEST_EQUAL (4), then the user picks a
        // different destination, so equalsOrigin is false and 4 & ~6 = 0.
        if (!isFlagSet(FlightsErrorMessage.ERROR_ORIG_DEST_EQUAL) || !equalsOrigin) {
            clearAllFlags(FlightsErrorMessage.ERROR_MASK_DEST);
        }
        showErrors();
    }

    protected void clearDepartureError() {
        clearAllFlags(FlightsErrorMessage.ERROR_MASK_DEPARTURE);
        showErrors();
    }

    protected abstract void clearDateErrors();

    @StringRes
    private int getOriginErrorMessage() {
        // A result of 0 stands for no message.
        return isFlagInMask(FlightsErrorMessage.ERROR_MASK_ORIGIN) && isFlagSet(FlightsErrorMessage.ERROR_ORIG_EMPTY) ? R.string.sboxErrorEmptyOrigin : 0;
    }

    @StringRes
    private int getDestinationErrorMessage() {
        // An empty destination takes priority over the equal-origin message when both bits are
        // set.
        if (isFlagInMask(FlightsErrorMessage.ERROR_MASK_DEST)) {
            if (isFlagSet(FlightsErrorMessage.ERROR_DEST_EMPTY)) {
                return R.string.sboxErrorEmptyDestination;
            } else if (isFlagSet(FlightsErrorMessage.ERROR_ORIG_DEST_EQUAL)) {
                return R.string.sboxErrorEqualOriginDestination;
            }
        }
        return 0;
    }

    protected boolean isFlagInMask(int mask) {
        // True if any bit of the mask is set. isFlagSet needs all bits: with errorMessage = 2 and
        // mask 6, this returns true but isFlagSet(6) returns false.
        return (errorMessage & mask) != 0;
    }

    protected boolean isFlagSet(int flag) {
        return (errorMessage & flag) == flag;
    }

    @SuppressWarnings("unused")
    private void clearFlag(int flag) {
        if (isFlagSet(flag)) {
            // XOR alone would toggle the bit, so the isFlagSet guard makes sure it only ever
            // clears.
            errorMessage ^= flag;
        }
    }

    protected void clearAllFlags(int mask) {
        // Clears every bit in the mask and leaves the others; clearing a bit that is already unset
        // changes nothing.
        errorMessage &= ~mask;
    }

    @Override
    @CallSuper
    public void openCalendar(boolean isDeparture) {
        // The calendar is always opened for route 0.
        getPresenter().openCalendar(this, isDeparture, 0);
    }

    public FlightsDistributionPickerItem getDistributionPicker() {
        return distributionPicker;
    }
}
