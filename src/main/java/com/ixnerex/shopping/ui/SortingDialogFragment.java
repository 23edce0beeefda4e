/*
 * Choice dialog listing sorting values that reports the chosen one to analytics. The static show
 * passes this class to the base show so that this subclass is the dialog created. doTrackOnSelect
 * sends the selected value with the module name to the shopping analytics sender.
 */
package com.ixnerex.shopping.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractChoiceItemDialogFragment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.List;

public class SortingDialogFragment extends AbstractChoiceItemDialogFragment<SortingValue> {

    /**
     * The target must be a Fragment that also listens for choices of V or a supertype of V, so it
     * can receive the selected sorting value.
     */
    public static <V extends SortingValue, T extends Fragment & ChoiceItemListener<? super V>> void show(T targetFragment, List<? extends V> items,
            V itemSelected, int dialogTitleId, AppModule moduleName) {
        show(targetFragment, items, itemSelected, dialogTitleId, moduleName, SortingDialogFragment.class);
    }

    @Override
    protected void doTrackOnSelect(SortingValue selectedItem) {
        ShoppingAppModule.get().getAnalyticsSender().trackSortingApplied(getModuleName(), selectedItem);
    }

}
