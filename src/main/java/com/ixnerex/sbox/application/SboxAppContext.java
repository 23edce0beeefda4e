/*
 * Stores the autocomplete server chosen for this module as the fixed PROD constant and returns it
 * after passing it through the inherited getServer.
 */
package com.ixnerex.sbox.application;

import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.sbox.api.AutocompleteServer;

public class SboxAppContext extends BaseContext {
	
    private final AutocompleteServer sboxMobileApiServer = AutocompleteServer.valueOf("PROD".toUpperCase());

	public AutocompleteServer getAutocompleteServer() {
		return getServer(sboxMobileApiServer);
	}
}
