/*
 * Debug hooks for flights, and none of them act: getDebugErrorCodes returns a new empty list on
 * every call, and the other two methods have empty bodies.
 */
package com.ixnerex.flights.debug;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.ErrorCode;
import com.ixnerex.flights.domain.booking.FlightBookingStatus;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;

import java.util.List;

public class FlightsDebugContext {

	public static List<ErrorCode> getDebugErrorCodes() {
		return Lists.newArrayList();
	}
	
	public static void validateDebugConstraints(FlightInputDefinitionMetadata inputDefinitionMetadata, FlightBookingStatus status) {
	}

	public static void launchActivityDebugSettingsActivity() {
	}
}
