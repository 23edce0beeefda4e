/*
 * Dialog for editing a package search: it inflates the search form, binds the origin and
 * destination, date, room and advanced sub-views to one PackageSearch2 taken from its arguments,
 * and on the positive button validates them, copies their state into the model and hands the model
 * to the target fragment. The target fragment must implement SearchLandingDialogListener, which
 * onAttach checks. Calendar results arrive through onActivityResult and go to the main dates or to
 * the partial stay dates, depending on which calendar was opened last.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.hotels.PackagesSearchRoomView;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;

import java.util.Date;

public class PackagesSearchDialogFragment extends AbstractDialogFragment implements PackagesDateViewListener {
	/**
	 * Bundle key under which show stores the serialized search and onCreateDialog reads it back.
	 */
	private static final String PACKAGES_SEARCH_INFO = "PackagesSearchInfo";

	private SearchLandingDialogListener mListener;
	private PackagesDateView dateView;
	private FromAndDestinationSearchView fromAndDestinationSearchView;
	private PackagesSearchRoomView roomsView;
	private PackageSearch2 packageSearch;
	private PackagesAdvancedSearchView packagesAdvancedSearchView;

	public interface SearchLandingDialogListener {
		void onDialogSearchClick(PackageSearch2 packageSearch);
	}

	public PackagesSearchDialogFragment() {
	}

	/**
	 * Only one such dialog is shown at a time: if a fragment tagged with this class's simple name
	 * exists, the new one is dropped.
	 */
	public static void show(Fragment targetFragment, PackageSearch2 packageSearch) {
		FragmentManager fm = targetFragment.getFragmentManager();
		PackagesSearchDialogFragment fragment = new PackagesSearchDialogFragment();
		fragment.setTargetFragment(targetFragment, 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable(PACKAGES_SEARCH_INFO, packageSearch);
		fragment.setArguments(bundle);
		if (fm.findFragmentByTag(PackagesSearchDialogFragment.class.getSimpleName()) == null) {
			fragment.show(fm, PackagesSearchDialogFragment.class.getSimpleName());
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Verify that the target fragment implements the callback interface
		try {
			mListener = (SearchLandingDialogListener) getTargetFragment();
		} catch (ClassCastException e) {
			// The target fragment doesn't implement the interface, throw exception
			throw new ClassCastException(getTargetFragment().getClass().getName().toString()
					+ " must implement SearchLandingDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps fields such as packageSearch across a configuration change,
		// while onCreateDialog builds the view again.
		setRetainInstance(true);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.pkg_search_dialog, null, false);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		packageSearch = (PackageSearch2) getArgument(PACKAGES_SEARCH_INFO);
		initializeView(view, packageSearch);
		builder.setTitle(getContext().getString(R.string.pkgPackages));
		// The button gets a null listener here, so the real one is attached in onShow; a listener
		// given to the builder would dismiss the dialog even when validation fails.
		builder.setPositiveButton(R.string.pkgSearchPackages, null);
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			public void onShow(DialogInterface shownDialog) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// valido y updateo y antes o despues dialogo onSearch
						if (validate()) {
							// The order matters: each sub-view writes into the shared model only
							// after every check passed, then the listener gets the updated model,
							// and only then is the dialog closed.
							updateModelFromView();
							mListener.onDialogSearchClick(packageSearch);
							dismiss();
						}
					}
				});
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Each sub-view writes its pending edits into the same packageSearch instance.
	 */
	private void updateModelFromView() {
		if (packageSearch != null) {
			fromAndDestinationSearchView.updateModelFromView();
			dateView.updateModelFromView();
			roomsView.updateModelFromView();

			packagesAdvancedSearchView.updateModelFromView();

		}
	}

	private void initializeView(View parent, PackageSearch2 packageSearch) {

		// The cached configuration is passed on to the origin and destination view.
		CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper()
				.getCachedCurrentConfiguration();

		dateView = (PackagesDateView) parent.findViewById(R.id.searchDateView);
		dateView.setData(this, packageSearch, this);

		fromAndDestinationSearchView = (FromAndDestinationSearchView) parent.findViewById(R.id.fromAndDestinationSearchView);
		fromAndDestinationSearchView.init(this, currentConfiguration, packageSearch, packageSearch,
				ProductType.PACKAGE);

		roomsView = (PackagesSearchRoomView) parent.findViewById(R.id.searchRoomView);
		roomsView.init(packageSearch, 7, Integer.valueOf(8), false, this);

		packagesAdvancedSearchView = (PackagesAdvancedSearchView) parent.findViewById(R.id.advancedSearch);
		packagesAdvancedSearchView.init(this, packageSearch);

		// A search without dates hides the advanced options and disables the exact date row.
		if (packageSearch.isSearchWithoutDates()) {
			packagesAdvancedSearchView.setVisibility(View.GONE);
			dateView.getExactDateRowView().setEnabled(false);
		} else {
			packagesAdvancedSearchView.setVisibility(View.VISIBLE);
			dateView.getExactDateRowView().setEnabled(true);
		}

	}

	/**
	 * The && chain stops at the first view that fails, checking in order places, dates, rooms and
	 * then the advanced options.
	 */
	private boolean validate() {
		return fromAndDestinationSearchView.validate() && dateView.validate() && roomsView.validate()
				&& packagesAdvancedSearchView.validate();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with request code 2 is handled; the advanced-search-calendar flag, set
		// by onClickCalendar here and in PackagesPartialStayDateView, decides which date view gets
		// the two dates.
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
			Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
			if (!packageSearch.isAdvancedSearchCalendar()) {
				dateView.updateExactDates(checkinDate, checkoutDate);
			} else {
				packagesAdvancedSearchView.getPartialStayDateView().updateExactDates(checkinDate, checkoutDate);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets the rooms spinner and shows or hides the advanced options, keeping the model's
	 * advanced-search flag in step; the other-city and partial-stay checks skip validation while
	 * that flag is false.
	 */
	public void toggle(boolean state) {
		roomsView.setStateSpinner(state);
		if (!state) {
			packagesAdvancedSearchView.setVisibility(View.GONE);
			packageSearch.setAdvancedSearchEnabled(false);
		} else {
			packagesAdvancedSearchView.setVisibility(View.VISIBLE);
			packageSearch.setAdvancedSearchEnabled(true);
		}
	}

	/**
	 * Clears the flag so the next calendar result updates the main dates.
	 */
	public void onClickCalendar() {
		packageSearch.setAdvancedSearchCalendar(false);
	}
}
