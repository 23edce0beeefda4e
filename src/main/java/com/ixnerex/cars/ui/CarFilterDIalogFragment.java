/*
 * Shows a multiple-choice filter dialog that uses the all-providers label and the filter title
 * string resources.
 */
package com.ixnerex.cars.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.cars.R;

import java.util.List;

public class CarFilterDIalogFragment extends CarMultipleChoiceDialogFragment{

	public static void show(Fragment fragment, List<? extends CarMultipleChoiceItem> options) {
		show(fragment, options, R.string.carAllProviders, R.string.filter, new CarFilterDIalogFragment());
	}
}
