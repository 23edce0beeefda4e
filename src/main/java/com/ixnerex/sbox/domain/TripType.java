/*
 * Lists the flight search trip kinds, pairing each one with a string resource for its tab title
 * and a fixed tracking name.
 */
package com.ixnerex.sbox.domain;

import android.support.annotation.StringRes;

import com.ixnerex.sbox.R;

public enum TripType {

    ROUNDTRIP(R.string.sboxFlgTabRoundtrip, "roundTrip"),
    ONEWAY(R.string.sboxFlgTabOneway, "oneWay"),
    MULTIPLEDESTINATIONS(R.string.sboxFlgTabMultiple, "multidestinations");

    @StringRes
    private final int tabTitle;
    private final String trackingName;

    TripType(@StringRes int tabTitle, String trackingName) {
        this.tabTitle = tabTitle;
        this.trackingName = trackingName;
    }

    /**
     * Returns a string resource ID, not text, so a Context or Resources object must resolve it.
     */
    public int getTabTitle() {
        return tabTitle;
    }

    public String getTrackingName() {
        return trackingName;
    }
}
