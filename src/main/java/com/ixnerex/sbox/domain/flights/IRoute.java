/*
 * Read-only view of one flight leg: its endpoints, their codes, departure date and an id; copy()
 * yields a separate instance.
 */
package com.ixnerex.sbox.domain.flights;

import android.support.annotation.Nullable;

import com.ixnerex.sbox.domain.AutocompleteItem;

import java.util.Date;

public interface IRoute {
    IRoute copy();

    @Nullable
    AutocompleteItem getOrigin();

    @Nullable
    AutocompleteItem getDestination();

    @Nullable
    Date getDepartureDate();

    @Nullable
    String getOriginCode();

    @Nullable
    String getDestinationCode();

    int getId();
}
