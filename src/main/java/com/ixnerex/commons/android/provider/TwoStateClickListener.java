package com.ixnerex.commons.android.provider;

/**
 * Told when the user taps an action provider's icon.
 */
public interface TwoStateClickListener {

	void onClick();
}
