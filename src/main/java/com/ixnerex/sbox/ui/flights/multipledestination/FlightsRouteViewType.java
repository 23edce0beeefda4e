/*
 * Binds each Route item as a card with a title, an origin/destination picker, a departure date
 * picker and a remove button. Binding reads the route's position, error bitmask and default
 * autocomplete items from FlightsRouteAdapter. Each user action calls back into the fragment with
 * that position, which forwards it to the presenter. The private helpers turn the per-route
 * bitmask into at most one string resource per field, with 0 meaning no error.
 */
package com.ixnerex.sbox.ui.flights.multipledestination;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.flights.Route;
import com.ixnerex.sbox.ui.date.DatePickerItem;
import com.ixnerex.sbox.ui.destination.DestinationPickerItem;

import java.util.List;

class FlightsRouteViewType extends RecyclerViewType<Route, FlightsRouteViewType.ViewHolder> {

    private final FlightsMultipleDestinationSearchBoxFragment fragment;

    FlightsRouteViewType(FlightsMultipleDestinationSearchBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.sbox_flg_route_card;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void fillHolderFromItem(Route route, ViewHolder holder) {

        // Every listener below captures this position at bind time; RoutesDiffCallback treats a
        // route that changed index as changed content, so the card is rebound and gets the new
        // position.
        final int pos = (fragment.getAdapter()).getPosition(route);

        // Titles are 1-based: the item at position 0 is shown as route 1.
        holder.title.setText(getContext().getString(R.string.sboxFlgRoute, pos + 1));

        holder.destinationPicker.setProductType(ProductType.FLIGHT);
        holder.destinationPicker.setOrigin(route.getOrigin());
        holder.destinationPicker.setDestination(route.getDestination());
        holder.destinationPicker.setOnItemSelectedListener(new DestinationPickerItem.OnItemSelectedListener() {
            @Override
            public void onOriginSelected(AutocompleteItem origin) {
                fragment.changeRouteOrigin(pos, origin);
            }

            @Override
            public void onDestinationSelected(AutocompleteItem destination) {
                fragment.changeRouteDestination(pos, destination);
            }
        });

        // Each leg carries only a departure date.
        holder.datePicker.setReturnDateEnabled(false);
        holder.datePicker.setDepartureDateHint(getContext().getString(R.string.flgDeparture));
        holder.datePicker.setDepartureDate(route.getDepartureDate());
        holder.datePicker.setErrorGone(false);
        holder.datePicker.setHandler(new DatePickerItem.DatePickerHandler() {
            @Override
            public void openCalendar(boolean departureDate) {
                fragment.openCalendar(departureDate, pos);
            }
        });

        // The item count includes the footer, so 3 means two routes: the remove button only
        // appears from three routes up, which keeps at least two.
        if (fragment.getAdapter().getItemCount() <= 3) {
            holder.remove.setVisibility(View.GONE);
        } else {
            holder.remove.setVisibility(View.VISIBLE);
            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.removeRoute(pos);
                    // Clears its own listener so that repeated taps cannot remove further routes
                    // before the card is rebound.
                    v.setOnClickListener(null);
                }
            });
        }
        // Read by position, so the error array's slot order must match the route order; the
        // fragment's onRemoved shift keeps them aligned.
        int message = ((FlightsRouteAdapter) fragment.getAdapter()).getMessage(pos);

        holder.destinationPicker.showError(getOriginErrorMessage(message), getDestinationErrorMessage(message));

        holder.datePicker.showError(getDateErrorMessage(message));

        List<AutocompleteItem> defaultItems = ((FlightsRouteAdapter) fragment.getAdapter()).getDefaultAutocompleteItems();
        holder.destinationPicker.setDefaultAutocompleteItems(defaultItems);
    }


    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    @Override
    protected Class<Route> getItemClass() {
        return Route.class;
    }

    /**
     * For a single bit the mask test and the set test agree, so this reduces to whether bit 1 is
     * set.
     */
    @StringRes
    private int getOriginErrorMessage(int errorMessage) {
        // 1: empty origin
        return isFlagInMask(errorMessage, 1) && isFlagSet(errorMessage, 1) ?
                R.string.sboxErrorEmptyOrigin : 0;
    }

    /**
     * An empty destination takes priority over same-as-origin: 6 (2|4) yields the
     * empty-destination message, and 4 alone yields the equal-origin one.
     */
    @StringRes
    private int getDestinationErrorMessage(int errorMessage) {
        // 2: empty destination, 4: destination same as origin
        if (isFlagInMask(errorMessage, 6)) {
            if (isFlagSet(errorMessage, 2)) {
                return R.string.sboxErrorEmptyDestination;
            } else if (isFlagSet(errorMessage, 4)) {
                return R.string.sboxErrorEqualOriginDestination;

            }
        }

        return 0;
    }

    /**
     * Mask 56 covers bits 8, 16 and 32, and bit 8 takes priority, so 40 shows the empty-date
     * message, while 16 alone passes the mask but returns 0.
     */
    @StringRes
    private int getDateErrorMessage(int errorMessage) {
        // 8: empty departure date, 32: non-consecutive departure date
        if (isFlagInMask(errorMessage, 56)) {
            if (isFlagSet(errorMessage, 8)) {
                return R.string.sboxErrorEmptyDateDeparture;
            } else if (isFlagSet(errorMessage, 32)) {
                return R.string.sboxErrorDatesNonconsecutive;
            }
        }
        return 0;
    }

    private boolean isFlagInMask(int errorMessage, int mask) {
        // True if any bit of mask is set.
        return (errorMessage & mask) != 0;
    }

    private boolean isFlagSet(int errorMessage, int flag) {
        // True only if all bits of flag are set.
        return (errorMessage & flag) == flag;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final DestinationPickerItem destinationPicker;
        final DatePickerItem datePicker;
        final Button remove;


        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.sbox_flg_card_title);
            destinationPicker = itemView.findViewById(R.id.sbox_flg_dest_picker);
            datePicker = itemView.findViewById(R.id.sbox_flg_datepicker);
            remove = itemView.findViewById(R.id.sbox_flg_card_remove);
        }
    }
}
