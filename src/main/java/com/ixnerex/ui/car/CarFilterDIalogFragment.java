/*
 * Provider filter dialog: show passes the items, the all-providers and filter strings, and a new
 * instance of this class to the base multiple-choice show.
 */
package com.ixnerex.ui.car;

import android.support.v4.app.Fragment;

import com.gm.despegar.R;

import java.util.List;

public class CarFilterDIalogFragment extends MultipleChoiceDialogFragment {
    
    public static void show(Fragment targetFragment, List<? extends MultipleChoiceItem> items) {
        show(targetFragment, items, R.string.car_all_providers, R.string.filter, new CarFilterDIalogFragment());
    }
}
