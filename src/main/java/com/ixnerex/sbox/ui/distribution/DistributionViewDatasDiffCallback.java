package com.ixnerex.sbox.ui.distribution;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Diffs the room picker rows (error message ids and rooms). Rows are the same item when their unified
 * ids match; a room row's contents are the same when its data is equal.
 */
class DistributionViewDatasDiffCallback extends DiffUtil.Callback {

    private final List<Object> oldItems;
    private final List<Object> newItems;
    private final RoomDistributionAdapter.UnifiedIdHelper unifiedIdHelper;

    DistributionViewDatasDiffCallback(List<Object> oldItems, List<Object> newItems, RoomDistributionAdapter.UnifiedIdHelper unifiedIdHelper) {
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.unifiedIdHelper = unifiedIdHelper;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return unifiedIdHelper.getUnifiedId(oldItems.get(oldItemPosition)) == unifiedIdHelper.getUnifiedId(newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }
}
