/*
 * Extends the shared adapter with batch insertion and removal on its item list. Only the last
 * constructor stores the view-type list.
 */
package com.ixnerex.cars.ui.availability;

import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

import java.util.List;

public class CarRecyclerViewAdapter extends RecyclerViewAdapter {

    private List<RecyclerViewType> recyclerViewTypes;

    public CarRecyclerViewAdapter(RecyclerViewType recyclerViewType) {
        super(recyclerViewType);
    }

    public CarRecyclerViewAdapter(RecyclerViewType recyclerViewType, List<? extends Object> items) {
        super(recyclerViewType, items);
    }

    public CarRecyclerViewAdapter(List<RecyclerViewType> recyclerViewTypes) {
        super(recyclerViewTypes);
    }

    public CarRecyclerViewAdapter(List<RecyclerViewType> recyclerViewTypes, List<? extends Object> items) {
        super(recyclerViewTypes, items);
        this.recyclerViewTypes = recyclerViewTypes;
    }

    /**
     * Inserts at consecutive indexes, so order is kept: position 3 with two items puts them at
     * indexes 3 and 4.
     */
    public <T> void addItemsOnPosition(List<T> items, int position) {
        int positionZero = position;
        for (T i : items) {
            getItems().add(positionZero, i);
            positionZero = positionZero + 1;
        }
        notifyItemRangeInserted(position + 1, items.size());
    }

    public void removeItemsByRange(int from, int to) {
        for (int i = from; i <= to; i++) {
            // The adapter removes by item (and notifies its adapter position); from is an index of
            // getItems(), as in addItemsOnPosition.
            this.removeItem(getItems().get(from));
        }
    }

}
