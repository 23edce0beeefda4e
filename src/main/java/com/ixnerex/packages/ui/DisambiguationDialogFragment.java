/*
 * Builds an alert dialog that lists alternative destinations in a recycler view and reports the
 * chosen one. newInstance puts the alternatives and the destination name in the arguments bundle
 * but keeps the listener in a field. onCreateDialog reads the arguments back, preselects the first
 * option and routes row clicks to itemClick. Only the positive button reaches the listener; cancel
 * just dismisses.
 */
package com.ixnerex.packages.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.AlternativesDisambiguation;
import com.ixnerex.packages.domain.shapi.Destination;

import java.util.List;

/**
 * Lets the user swap the searched airport for one of the alternatives the service offers. The
 * first alternative starts selected; accepting hands the selected one to the listener.
 */
public class DisambiguationDialogFragment extends DialogFragment implements DisambiguationAirportRecyclerViewType.OnItemClickListener {

	private static final String ALTERNATIVES_EXTRA = "alternativesExtra";
	private static final String DESTINATION_NAME_EXTRA = "destinationNameExtra";

	/**
	 * Held only in a field, not in the arguments bundle, so an instance the system recreates has
	 * no listener and accepting then calls nothing.
	 */
	private OnChangeAirportListener onChangeAirportListener;
	private AbstractRecyclerFragment abstractRecyclerFragment;
	private Destination selectedDestination;

	public interface OnChangeAirportListener {
		void onChangeAirport(Destination destination);
	}

	public static DisambiguationDialogFragment newInstance(AlternativesDisambiguation alternatives, OnChangeAirportListener listener, String destinationName) {
		DisambiguationDialogFragment fragment = new DisambiguationDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable(ALTERNATIVES_EXTRA, alternatives);
		args.putString(DESTINATION_NAME_EXTRA, destinationName);
		fragment.setArguments(args);
		fragment.onChangeAirportListener = listener;
		return fragment;
	}

	/**
	 * Call this before the dialog is created, because onCreateDialog passes this field to the row
	 * view type, which otherwise gets null.
	 */
	public void setAbstractRecyclerFragment(AbstractRecyclerFragment abstractRecyclerFragment) {
		this.abstractRecyclerFragment = abstractRecyclerFragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlternativesDisambiguation alternatives = (AlternativesDisambiguation) getArguments().getSerializable(ALTERNATIVES_EXTRA);
		String destinationName = getArguments().getString(DESTINATION_NAME_EXTRA);
		// A missing alternatives object and a null options list both fall back to an empty list,
		// so the code below never works on null.
		List<Destination> options = alternatives != null && alternatives.getOptions() != null ? alternatives.getOptions() : Lists.<Destination> newArrayList();
		// With no options the selection stays null, and accepting then passes null to the
		// listener.
		selectedDestination = options.isEmpty() ? null : options.get(0);

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pkg_disambiguation_dialog, null);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pkgDisambiguationList);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(new RecyclerViewAdapter(new DisambiguationAirportRecyclerViewType(abstractRecyclerFragment, this, destinationName), options));

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.pkgDisambiguationTitle)
				.setView(view)
				.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onChangeAirportListener != null) {
							onChangeAirportListener.onChangeAirport(selectedDestination);
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	@Override
	public void itemClick(Destination item) {
		// Only records the choice; the listener hears of it when the positive button is pressed.
		selectedDestination = item;
	}
}
