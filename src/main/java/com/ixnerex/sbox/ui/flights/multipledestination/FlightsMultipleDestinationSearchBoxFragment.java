/*
 * Hosts the multi-destination flight search box. The presenter pushes routes, the distribution and
 * error bitmasks in through the contract's View methods, and route cards and the footer call back
 * into addRoute, removeRoute, changeRoute* and openCalendar, which forward to the presenter.
 * Per-route validation errors live in errorMessages, one bitmask per route slot, and the adapter
 * holds the same array for drawing. showRoutes diffs the new route list against the displayed one
 * to shift error slots on removals, refreshes the adapter, then clears bits for fields that are
 * now filled. onViewCreated creates the adapter, which the View methods use.
 */
package com.ixnerex.sbox.ui.flights.multipledestination;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.view.View;

import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.flights.IRoute;
import com.ixnerex.sbox.ui.BaseContract;
import com.ixnerex.sbox.ui.flights.BaseFlightsSearchBoxFragment;
import com.ixnerex.sbox.ui.flights.contracts.FlightsMultipleDestinationSearchBoxContract;

import java.util.Date;
import java.util.List;

public class FlightsMultipleDestinationSearchBoxFragment extends BaseFlightsSearchBoxFragment<FlightsMultipleDestinationSearchBoxContract.Presenter>
        implements ListUpdateCallback, FlightsMultipleDestinationSearchBoxContract.View {

    private static final String ROUTE_STATE = "selectedRoute";
    private static final String ERROR_STATE = "errorState";

    /**
     * One bitmask per route slot, six slots: 1 empty origin, 2 empty destination, 4 destination
     * same as origin, 8 empty departure date, 32 departure not after the previous route's. The
     * same instance is handed to the adapter, so edits made in place show on the next rebind.
     */
    private final int[] errorMessages = new int[6];
    /**
     * Index of the route whose calendar was opened last, so the date returned later lands on that
     * route.
     */
    private int selectedRoute;
    /**
     * Route count from the previous showRoutes call, used to detect added routes and scroll to
     * them.
     */
    private int routeCount = 2;
    private Distribution distribution;

    private FlightsRouteAdapter adapter;

    @Override
    protected void createPresenter(BaseContract.BaseState state) {
        getFlightsSearchboxPresenterFactory().createMultipleDestinationPresenter(this, state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ROUTE_STATE, selectedRoute);
        // An int[] is Serializable, and onViewCreated reads it back with getIntArray.
        outState.putSerializable(ERROR_STATE, errorMessages);
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.sbox_flg_multiple_base;
    }

    @Override
    protected Boolean isSimpleModeEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            selectedRoute = savedInstanceState.getInt(ROUTE_STATE);

            int[] oldErrors = savedInstanceState.getIntArray(ERROR_STATE);
            if (oldErrors != null) {
                // errorMessages is final, so the restored values are copied into it rather than
                // replacing it.
                System.arraycopy(oldErrors, 0, errorMessages, 0, oldErrors.length);
            }
        }
        adapter = new FlightsRouteAdapter(Lists.<RecyclerViewType>newArrayList(new FlightsRouteViewType(this), new FlightsFooterViewType(this)));
        setAdapter(adapter);
        getRecyclerView().setLayoutManager(new SmoothScrollLayoutManager(getContext()));
        // Pushes the restored errors to the new adapter and rebinds every item.
        showErrors();
    }

    @Override
    protected void onDateRequestResult(Date date) {
        getPresenter().changeRouteDate(selectedRoute, date);
    }

    @Override
    protected TripType getTripType() {
        return TripType.MULTIPLEDESTINATIONS;
    }

    @Override
    public void showRoutes(@NonNull List<? extends IRoute> routes) {
        if (getRecyclerView() != null) {
            // adapter.getItems() is the adapter's live list, so this diff has to run before
            // setRoutes replaces its contents.
            List<Object> oldList = adapter.getItems();
            List newList = Lists.newArrayList(routes);
            newList.add(distribution);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RoutesDiffCallback(oldList, newList));
            // Dispatched to this fragment, not to the adapter: only onRemoved acts, shifting error
            // slots so they stay with the surviving routes, while setRoutes below does the real
            // item updates.
            result.dispatchUpdatesTo(this);

            adapter.setErrorMessages(errorMessages);
            adapter.setRoutes(routes);

            // Clears error bits for fields the new routes now fill, and zeros the slots past the
            // last route.
            updateErrors(routes);

            int newCount = routes.size();
            // Only growth scrolls: when addRoute takes the count from 2 to 3, the list scrolls to
            // position 2 after 500 ms, and removals or an unchanged count do not scroll.
            if (newCount > routeCount) {
                getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRecyclerView().smoothScrollToPosition(newCount - 1);
                    }
                }, 500);
            }
            routeCount = newCount;
        }
    }

    @Override
    public void showDistribution(@NonNull Distribution distribution) {
        adapter.setDistribution(distribution);
        this.distribution = distribution;
    }

    @Override
    public void setDistributionEnabled(boolean enabled) {
        //TODO: Falta manejar el disabled
    }

    @Override
    public void showPreviouslySearchedCities(@NonNull List<AutocompleteItem> previouslySearchedCities) {
        adapter.setDefaultAutocompleteItems(previouslySearchedCities);
    }

    @Override
    public void showErrors(@NonNull int[] messages) {
        // Copied in place so the adapter's reference stays valid; messages may hold at most six
        // entries, or arraycopy throws.
        System.arraycopy(messages, 0, errorMessages, 0, messages.length);
        showErrors();
    }

    @Override
    public int[] getLastErrors() {
        return errorMessages;
    }

    @Override
    protected void cancelEdition() {
        //No para este SearchBox.
    }

    @Override
    public boolean isEditing() {
        return true;
    }

    private void showErrors() {
        adapter.setErrorMessages(errorMessages);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public void removeRoute(int i) {
        getPresenter().removeRoute(i);
    }

    public void addRoute() {
        getPresenter().addRoute();
    }

    public void changeRouteOrigin(int i, AutocompleteItem item) {
        getPresenter().changeRouteOrigin(i, item);
    }

    public void changeRouteDestination(int i, AutocompleteItem item) {
        getPresenter().changeRouteDestination(i, item);
    }

    public void openCalendar(boolean departure, int pos) {
        // Stored before the presenter opens the calendar, so onDateRequestResult later applies the
        // picked date to this route.
        selectedRoute = pos;
        getPresenter().openCalendar(this, departure, pos);
    }

    private void updateErrors(List<? extends IRoute> routes) {
        // Bits are only cleared here, never set; new bits arrive through showErrors(int[]).
        for (int i = 0; i < routes.size(); i++) {
            IRoute route = routes.get(i);
            if (route.getOriginCode() != null) {
                clearOriginError(i);
            }
            if (route.getDestinationCode() != null) {
                clearDestinationError(i, route.getDestinationCode().equals(route.getOriginCode()));
            }
            if (route.getDepartureDate() != null) {
                // True for the first route, when the previous route has no date, or when this date
                // falls after the previous route's date.
                clearDepartureError(i, i == 0 || routes.get(i - 1).getDepartureDate() == null
                        || DateUtils.isAfter(route.getDepartureDate(), routes.get(i - 1).getDepartureDate()));
            }
        }
        for (int i = routes.size(); i < errorMessages.length; i++) {
            errorMessages[i] = 0;
        }

        showErrors();
    }

    @Override
    public void onInserted(int position, int count) {
    }

    @Override
    public void onRemoved(int position, int count) {
        // Shifts the later slots down by count and zeros the tail; removing 1 route at position 1
        // turns [a,b,c,d,0,0] into [a,c,d,0,0,0].
        for (int i = position; i < 6; i++) {
            if (i + count < 6) {
                int temp = errorMessages[i + count];
                errorMessages[i] = temp;
                errorMessages[i + count] = 0;
            } else {
                errorMessages[i] = 0;
            }
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
    }

    private void clearOriginError(int i) {
        // 1: empty origin
        clearAllFlags(i, 1);
        showErrors();
    }

    private void clearDestinationError(int i, boolean isDestinationSameAsOrigin) {
        // 4: destination same as origin, 2: empty destination
        if (!isFlagSet(i, 4) || !isDestinationSameAsOrigin) {
            clearAllFlags(i, 6);
        }
        showErrors();
    }

    private void clearDepartureError(int routeIndex, boolean departureIsAfterReturn) {
        // 32: non-consecutive departure date, 8: empty departure date
        if (!isFlagSet(routeIndex, 32) || departureIsAfterReturn) {
            clearAllFlags(routeIndex, 40);
        }
        showErrors();
    }

    private boolean isFlagSet(int i, int flag) {
        int message = errorMessages[i];
        // True only if every bit of flag is set in the route's mask.
        return (message & flag) == flag;
    }

    private void clearAllFlags(int i, int err) {
        int paress = ~err;
        // Clears each bit of err, so err 6 applied to a mask of 7 leaves 1.
        errorMessages[i] &= paress;
    }

}
