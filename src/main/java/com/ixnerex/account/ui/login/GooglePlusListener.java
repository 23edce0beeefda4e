/*
 * Adds nothing to IGooglePlusListener; LoginFragment implements it for Google sign-in callbacks.
 */
package com.ixnerex.account.ui.login;

import com.ixnerex.account.api.login.IGooglePlusListener;

public interface GooglePlusListener extends IGooglePlusListener {
	
}
