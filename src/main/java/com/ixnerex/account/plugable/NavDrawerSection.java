package com.ixnerex.account.plugable;

/**
 * The account entries of the navigation drawer.
 */
public enum NavDrawerSection {
	PROFILE_SECTION,
	RESERVATION_SECTION
}
