package com.ixnerex.shopping.ui.pricealerts;

import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;

import java.util.ArrayList;

/**
 * Told when the user asks to pick the travel months (and nights) of a price alert, with what is
 * chosen so far.
 */
public interface OnSelectDateListener {

	void onSelectDate(boolean enableNights, PriceAlertNights selectedNights, ArrayList<String> selectedMonths);
}
