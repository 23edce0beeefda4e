/*
 * DiffUtil callback for lists of routes that end in one footer item. Routes are matched by id, and
 * the last positions of the two lists are matched only to each other. Content equality also
 * requires an unchanged position, so bindings that depend on position are refreshed.
 */
package com.ixnerex.sbox.ui.flights.multipledestination;

import android.support.v7.util.DiffUtil;

import com.ixnerex.sbox.domain.flights.Route;

import java.util.List;

class RoutesDiffCallback extends DiffUtil.Callback {
    private final List<Object> oldList;
    private final List<Object> newList;

    RoutesDiffCallback(List<Object> oldList, List<Object> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The last item of each list is the distribution footer
        if (oldItemPosition == getOldListSize() - 1) return newItemPosition == getNewListSize() - 1;
        // An old route never matches the new footer.
        if (newItemPosition == getNewListSize() - 1) return false;

        Route oldRoute = (Route) oldList.get(oldItemPosition);
        Route newRoute = (Route) newList.get(newItemPosition);
        return oldRoute.getId() == newRoute.getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        if (oldItemPosition == getOldListSize() - 1 || newItemPosition == getNewListSize() - 1) {
            // The footer counts as changed whenever the list size changes, so it is rebound and
            // re-checks its add-button visibility.
            return getOldListSize() == getNewListSize() && oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        // A route that moved is treated as changed, so its title and captured position are
        // rebound.
        if (oldItemPosition != newItemPosition) return false;

        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        return oldItem.equals(newItem);
    }
}
