/*
 * The two groups that TravelKitItem entries are split into, each shown in its own container.
 */
package com.ixnerex.travelkit.ui;

public enum TravelKitSegment {
	INFO_ABOUT_YOUR_TRIP,
	UTIL_TOOLS
}
