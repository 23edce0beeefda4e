package com.ixnerex.shopping.ui.crossselling;

/**
 * Told when the user closes a cross-selling banner.
 */
public interface OnCrossSellingBannerCloseListener {

	void onCrossSellingBannerClose();
}
