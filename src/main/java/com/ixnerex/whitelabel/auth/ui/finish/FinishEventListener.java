package com.ixnerex.whitelabel.auth.ui.finish;

/**
 * Told by the finish screens' fragments when the user closes them.
 */
public interface FinishEventListener {

	void onCloseButtonPress();
}
