/*
 * Single-method contract for objects that build an Intent on request.
 */
package com.ixnerex.commons.android.debug;

import android.content.Intent;

public interface EmulatedGcmMessageIntentBuilder {

	public Intent buildIntent();

}
