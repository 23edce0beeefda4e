/*
 * Shows the filter facets in an expandable list inside an alert dialog and reports the user's
 * choice back to a calling fragment. The static show methods put the module name, the facet list
 * (passed through CopyUtils.cloneSerializable) and an optional facet name to expand into the
 * arguments bundle, and set the caller as target fragment. onCreateDialog reads those arguments
 * back, wires the adapter and builds the dialog. Apply hands the facet list the adapter worked on
 * to the target fragment and sends an analytics event. Cancel and outside touches only dismiss.
 */
package com.ixnerex.shopping.ui.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.CopyUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FiltersDialogFragment extends AbstractDialogFragment {

	private static final String APP_MODULE_NAME_EXTRA = "appModuleNameExtra";
	public static final String FACETS_ARGUMENT_EXTRA = "facetsArgument";
	public static final String EXPANDED_FACET_EXTRA = "expandedFacetExtra";

	private List<Facet> facets;

	/**
	 * Convenience overload that opens the dialog with every facet group collapsed.
	 */
	public static void show(Fragment targetFragment, AppModule appModuleName, List<Facet> facets) {
		show(targetFragment, appModuleName, facets, null);
	}

	public static void show(Fragment targetFragment, @NonNull AppModule appModule, List<Facet> facets, String expandedFacet) {
		// A null or empty facet list opens nothing, because there would be no groups to show.
		if (facets != null && !facets.isEmpty()) {
			FiltersDialogFragment fragment = new FiltersDialogFragment();
			show(targetFragment, appModule, facets, expandedFacet, fragment, FiltersDialogFragment.class);
		}
	}

	/**
	 * Protected so subclasses can pass their own instance and class; the class's simple name
	 * becomes the fragment tag used for the duplicate check.
	 */
	protected static void show(Fragment targetFragment, @NonNull AppModule appModule, List<Facet> facets, String expandedFacet, FiltersDialogFragment fragment, Class clazz) {
		if (facets != null && !facets.isEmpty()) {

			FragmentManager fm = targetFragment.getFragmentManager();

			Bundle bundle = new Bundle();
			List<Facet> facets2 = CopyUtils.cloneSerializable(Lists.newArrayList(facets));
			bundle.putSerializable(APP_MODULE_NAME_EXTRA, appModule.getName());
			bundle.putSerializable(FACETS_ARGUMENT_EXTRA, (Serializable) facets2);
			bundle.putString(EXPANDED_FACET_EXTRA, expandedFacet);
			fragment.setArguments(bundle);
			fragment.setTargetFragment(targetFragment, 0);
			// If a dialog with the same tag is already attached, for example after a double tap,
			// the new fragment is configured but never shown.
			if (fm.findFragmentByTag(clazz.getSimpleName()) == null) {
				fragment.show(fm, clazz.getSimpleName());
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the facets field, and the selections made on it, across
		// configuration changes.
		this.setRetainInstance(true);
		this.facets = (List<Facet>) getArgument(FACETS_ARGUMENT_EXTRA);
		String expandedFacet = (String) getArgument(EXPANDED_FACET_EXTRA);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.shp_filters_new, null, false);
		FiltersExpandableListView expandableListView = (FiltersExpandableListView) view.findViewById(R.id.expandablelistview);
		expandableListView.setAdapter(getFiltersAdapter());
		if (StringUtils.isNotBlank(expandedFacet)) {
			// A negative index means no facet matched the name, so no group is expanded.
			int expandedFacetIndex = Facet.getFacetIndex(this.facets, expandedFacet);
			if (expandedFacetIndex >= 0) {
				expandableListView.expandGroup(expandedFacetIndex);
			}
		}
		AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.setTitle(R.string.shpFilters);
		builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
			// The target fragment must implement FilterItemListener, or this cast throws; it
			// receives the same list the adapter shows and the list view edited.
			public void onClick(DialogInterface dialog, int whichButton) {
				((FilterItemListener) getTargetFragment()).onApplyFilterSelected(facets);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				Facet.extractFilterParameters(nameValuePairs, facets);
				// The module name was stored as a String by show, so it is read back and cast
				// here.
				ShoppingAppModule.get().getAnalyticsSender().trackFiltersApplied((String) getArgument(APP_MODULE_NAME_EXTRA), nameValuePairs);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	public List<Facet> getFacets() {
		return facets;
	}

	/**
	 * Override point for a different adapter; it reads the facets field, so it is only valid after
	 * onCreateDialog has loaded the arguments.
	 */
	protected FiltersAdapter getFiltersAdapter() {
		return new FiltersAdapter(getActivity(), facets);
	}
}
