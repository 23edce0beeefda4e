/*
 * Compares two Minor lists for DiffUtil by index. The item at index i in the old list counts as
 * the same item as index i in the new list. It counts as changed only when its age or its seat
 * flag differs, so no other Minor field causes a rebind.
 */
package com.ixnerex.sbox.ui.distribution;

import android.support.v7.util.DiffUtil;

import com.ixnerex.sbox.domain.distribution.Minor;

import java.util.List;

class MinorsDiffCallback extends DiffUtil.Callback {

    private final List<Minor> oldMinors;
    private final List<Minor> newMinors;

    MinorsDiffCallback(List<Minor> oldMinors, List<Minor> newMinors) {
        this.oldMinors = oldMinors;
        this.newMinors = newMinors;
    }

    @Override
    public int getOldListSize() {
        return oldMinors.size();
    }

    @Override
    public int getNewListSize() {
        return newMinors.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItemPosition == newItemPosition;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        return oldMinors.get(oldItemPosition).getAge() == newMinors.get(newItemPosition).getAge()
                && oldMinors.get(oldItemPosition).isWithSeat() == newMinors.get(newItemPosition).isWithSeat();
    }

}
