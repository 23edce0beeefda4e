/*
 * Recycler adapter whose items are the routes followed by one Distribution footer. It also holds
 * side data that the view types read while binding: the error bitmask array and the default
 * autocomplete items. setRoutes and setDistribution rebuild or patch the item list and notify
 * through DiffUtil or direct notify calls. Route cards pull their error bits through getMessage.
 */
package com.ixnerex.sbox.ui.flights.multipledestination;

import android.support.v7.util.DiffUtil;

import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.distribution.Distribution;
import com.ixnerex.sbox.domain.flights.IRoute;

import java.util.ArrayList;
import java.util.List;

class FlightsRouteAdapter extends RecyclerViewAdapter {

    private Distribution distribution;
    /**
     * The same array the fragment edits in place, held by reference.
     */
    private int[] errorMessages;
    private List<AutocompleteItem> defaultAutocompleteItems;

    FlightsRouteAdapter(List<RecyclerViewType> recyclerViewTypes) {
        super(recyclerViewTypes);
    }

    void setRoutes(List<? extends IRoute> routes) {
        List<Object> oldList = getItems();
        List<Object> newList = new ArrayList<>(routes.size() + 1);
        for (IRoute route : routes) {
            // Stores what route.copy() returns rather than the caller's route objects.
            newList.add(route.copy());
        }
        if (distribution != null) {
            newList.add(distribution);
        }
        // Computed while oldList still holds the old items; the live list is then replaced in
        // place and the updates are dispatched to this adapter.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RoutesDiffCallback(oldList, newList));

        oldList.clear();
        oldList.addAll(newList);
        result.dispatchUpdatesTo(this);
    }

    void setDistribution(Distribution distribution) {
        this.distribution = distribution;
        // Replaces the footer when the last item already is a Distribution, otherwise appends the
        // new one.
        if ((getItemCount() > 0) && (getItem(getItemCount() - 1) instanceof Distribution)) {
            getItems().set(getItemCount() - 1, distribution);
            notifyItemChanged(getItemCount() - 1);
        } else {
            addItem(distribution);
        }
    }

    void setErrorMessages(int[] errorMessages) {
        this.errorMessages = errorMessages;
        notifyItemRangeChanged(0, getItemCount());
    }

    int getMessage(int pos) {
        // Returns 0, meaning no error bits, until an array has been set.
        return errorMessages != null ? errorMessages[pos] : 0;
    }

    List<AutocompleteItem> getDefaultAutocompleteItems() {
        return defaultAutocompleteItems;
    }

    void setDefaultAutocompleteItems(List<AutocompleteItem> defaultAutocompleteItems) {
        this.defaultAutocompleteItems = defaultAutocompleteItems;
    }
}
