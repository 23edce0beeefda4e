/*
 * Kinds of app launch: new installation, normal, or version upgrade.
 */
package com.ixnerex.usecase;

public enum AppLaunchStatus {
	NEW_INSTALLATION,
	NORMAL,
	VERSION_UPGRADE;
}
