/*
 * Groups debug-only entry points for the insurance module under one static holder.
 */
package com.ixnerex.insurance.debug;

public class InsuranceDebugContext {

	public static void launchActivityDebugSettingsActivity() {
	}
}
