package com.ixnerex.flights.domain.keeper;

/**
 * The data types the flight form gives its fields; the name is what is sent as data_type.
 */
public enum KeeperDataType {
	STRING, NUMERIC, DATE, YEAR_MONTH
}
