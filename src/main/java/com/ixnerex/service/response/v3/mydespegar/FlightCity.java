/*
 * A city place in a flight segment; all of its data comes from Place.
 */
package com.ixnerex.service.response.v3.mydespegar;

public class FlightCity extends Place {

}
