package com.ixnerex.cars.debug;

import com.ixnerex.cars.domain.booking.CarDefinition;

/**
 * Debug hooks of the cars module, inert like those of the other modules: the release build has no
 * debug constraints and no debug settings screen.
 */
public class CarDebugContext {

	public static void validateDebugConstraints(CarDefinition carDefinition) {
	}

	public static void launchActivityDebugSettingsActivity() {
	}
}
