/*
 * Shows one list that puts error messages, held as string resource ids, above the room
 * distributions, each kind drawn by its own RecyclerViewType. Either setter rebuilds the combined
 * list, diffs it against the items currently held, replaces the contents in place and dispatches
 * the changes. UnifiedIdHelper gives each item a stable id that getItemId returns and the diff
 * callback receives, so both kinds can share one id space.
 */
package com.ixnerex.sbox.ui.distribution;

import android.support.v7.util.DiffUtil;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

class RoomDistributionAdapter extends RecyclerViewAdapter {

    private boolean minorFeeTextEnabled;
    private UnifiedIdHelper unifiedIdHelper;

    RoomDistributionAdapter(AbstractRecyclerFragment fragment,
                            RoomDistributionPickerContract.Presenter presenter,
                            RoomDistributionRecyclerViewType.Callback roomDistributionViewTypeCallback,
                            boolean minorFeeTextEnabled) {
        // Registers the distribution row type, which receives the fee-text flag for minors, and
        // the Integer error type.
        super(Lists.newArrayList(new RecyclerViewType[]{new RoomDistributionRecyclerViewType(fragment, presenter, roomDistributionViewTypeCallback, minorFeeTextEnabled), new RoomDistributionErrorRecyclerViewType(fragment)}));
        this.setHasStableIds(true);
        unifiedIdHelper = new UnifiedIdHelper();
    }

    private List<DistributionViewData> distributionViewDatas = new ArrayList<>();
    private List<Integer> errorMessages = new ArrayList<>();

    public void setDistributions(List<DistributionViewData> distributionViewDatas) {
        // Copied so the caller's list can't change the adapter's contents outside updateItems.
        this.distributionViewDatas = new ArrayList<>(distributionViewDatas);
        updateItems();
    }

    public void setErrorMessages(List<Integer> errorMessages) {
        // A null list clears all messages.
        this.errorMessages = new ArrayList<>();
        if (errorMessages != null) {
            this.errorMessages.addAll(errorMessages);
        }
        updateItems();
    }

    @Override
    public long getItemId(int position) {
        return unifiedIdHelper.getUnifiedId(this.getItem(position));
    }

    private void updateItems() {
        List<Object> newItems = new ArrayList<>();
        // Errors go first so they occupy the top rows, the ones the fragment scrolls to.
        newItems.addAll(errorMessages);
        newItems.addAll(distributionViewDatas);
        // getItems() still holds the old contents here, so the diff has to be computed before
        // replaceItems changes them.
        DistributionViewDatasDiffCallback callback = new DistributionViewDatasDiffCallback(getItems(), newItems, unifiedIdHelper);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, false);
        replaceItems(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    private void replaceItems(List<Object> newItems) {
        List<Object> items = getItems();
        items.clear();
        // Mutates the list from getItems() in place instead of assigning a new one, so the base
        // adapter keeps reading the same list.
        items.addAll(newItems);
    }


    static class UnifiedIdHelper {
        private static int ERROR_ID_PREFIX = 1;
        private static int DISTRIBUTION_ID_PREFIX = 2;
        private static int UNKNOWN_ID_PREFIX = 3;

        long getUnifiedId(Object item) {
            // An error resource id and a room number can be the same int, so each kind gets its
            // own prefix in the upper 32 bits.
            return item instanceof DistributionViewData ?
                    buildId(DISTRIBUTION_ID_PREFIX, ((DistributionViewData)item).getRoomNumber())
                    : item instanceof Integer ? buildId(ERROR_ID_PREFIX, (Integer)item)
                    : buildId(UNKNOWN_ID_PREFIX, item.hashCode());
        }

        private long buildId(int prefix, int subId) {
           // E.g. prefix 2 and room number 3 give (2 << 32) | 3 = 8589934595.
           return ((long) prefix) << 32 | (subId);
        }
    }

}
