package com.ixnerex.account.persistance.sqlite;

import android.provider.BaseColumns;

/**
 * Define the schema for the trip container repository
 */
public final class TripContainerReaderContract {

    /**
     * Row id under which the single trip container is stored. save() always writes "1", the text
     * form of this value.
     */
    public static final int ALL = 1;

    // To prevent someone from accidentally instantiating the contract class,
    // make the constructor private.
    private TripContainerReaderContract() {
    }

    /* Inner class that defines the table contents */
    public static class TripEntry implements BaseColumns {
        public static final String TABLE_NAME = "accTripContainer";
        public static final String DATA = "data";
    }
}
