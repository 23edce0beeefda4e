/*
 * Sort-order choice dialog for hotel results, built on the generic choice dialog and adding an
 * analytics event for each selection.
 */
package com.ixnerex.hotels.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractChoiceItemDialogFragment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.List;

public class HotelSortingDialogFragment extends AbstractChoiceItemDialogFragment<SortingValue> {

	/**
	 * The target must be a Fragment that also listens for V or a supertype; this class is passed
	 * so the generic helper opens this dialog type.
	 */
	public static <V extends SortingValue, T extends Fragment & ChoiceItemListener<? super V>> void show(T targetFragment,
			List<? extends V> valueSet, V currentItem, int titleResourceId, AppModule appModule) {
		show(targetFragment, valueSet, currentItem, titleResourceId, appModule, HotelSortingDialogFragment.class);
	}

	@Override
	protected void doTrackOnSelect(SortingValue selectedItem) {
		HotelsAppModule.get().getAnalyticsSender().trackSortingApplied(selectedItem);
	}

}
