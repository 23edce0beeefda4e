/*
 * Shows the shared filters dialog for hotels, and does nothing when the facet list is null or
 * empty. The shorter overload passes a null facet name to select. The full overload builds a new
 * instance and hands it to the base show helper, and the dialog's adapter then comes from
 * getFiltersAdapter. On resume, the dialog window's focus flags are cleared.
 */
package com.ixnerex.hotels.ui.filters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.ixnerex.commons.application.AppModule;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;

import java.util.List;

public class HotelsFiltersDialogFragment extends FiltersDialogFragment {

	public static void show(Fragment targetFragment, AppModule appModule, List<Facet> facets) {
		show(targetFragment, appModule, facets, null);
	}
	
	public static void show(Fragment targetFragment, @NonNull AppModule appModule, List<Facet> facets, String facetNameToBeSelected) {

		// Returning here, before any fragment exists, keeps a dialog with no facets from being
		// shown.
		if (facets == null || facets.isEmpty()) {
			return;
		}

		HotelsFiltersDialogFragment filtersDialogFragment = new HotelsFiltersDialogFragment();

		show(targetFragment, appModule, facets, facetNameToBeSelected, filtersDialogFragment, HotelsFiltersDialogFragment.class);
	}
	
	@Override
	protected HotelsFiltersAdapter getFiltersAdapter() {
		return new HotelsFiltersAdapter(getActivity(), getFacets());
	}

	@Override
	public void onResume() {
		super.onResume();
		// With both flags cleared, the dialog window can take focus and the input method can show
		// for the filter edit text.
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}
}
