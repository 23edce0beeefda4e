package com.ixnerex.shopping.ui.crossselling;

/**
 * Told when the user asks to see (or stop seeing) only the cross-selling offers of a list.
 */
public interface OnCrossSellingClickListener {

	void onCrossSellingShowOffers(boolean showOffers);
}
