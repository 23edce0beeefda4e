/*
 * Abstract read-only view model for a distribution picker: flags for adding passengers and adding
 * or deleting rooms, a room number, the distribution and an error value.
 */
package com.ixnerex.sbox.ui.distribution;

import com.ixnerex.sbox.domain.distribution.Distribution;

abstract class DistributionViewData {

    public abstract boolean isAddPassengersButtonEnabled();

    public abstract boolean isDeleteRoomEnabled();

    public abstract boolean isAddRoomEnabled();

    public abstract int getRoomNumber();

    public abstract Distribution getDistribution();

    public abstract int getErrors();
}
