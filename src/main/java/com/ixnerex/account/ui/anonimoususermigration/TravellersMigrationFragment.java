/*
 * Multiple-selection wizard step for the anonymous user's travellers, built on the base class's
 * list handling. The adapter is created over the same list that getItems returns, so selection
 * flags live on each Traveller object. Both an item toggle and a step selection rebuild the full
 * selected list and send it to the host activity.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.ArrayList;
import java.util.List;

public class TravellersMigrationFragment extends MultipleSelectionMigrationFragment<Traveller> {

	public static TravellersMigrationFragment newInstance(User user) {
		TravellersMigrationFragment travellerFragment = new TravellersMigrationFragment();
		Bundle args = new Bundle();
		args.putSerializable("user", user);
		travellerFragment.setArguments(args);
		return travellerFragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void onStepSelected() {
		super.onStepSelected();
		((AnonymousUserMigrationListener) getActivity()).onTravellersSelected(getSelectedItems());
	}

	@Override
	public void onItemSelected(Traveller item) {
		super.onItemSelected(item);
		((AnonymousUserMigrationListener) getActivity()).onTravellersSelected(getSelectedItems());
	}

	@Override
	protected void updateView() {
		super.updateView();
		((WizardActivity) getActivity()).setHeaderImage(R.drawable.acc_travellers_wizard);
	}

	@Override
	protected TravellerListAdapter getAdapter(ListView listView) {
		// The list view holds a HeaderViewListAdapter around the real adapter, so it is unwrapped
		// here; any other adapter type makes the cast fail.
		return (TravellerListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
	}

	@Override
	protected List<Traveller> getItems() {
		return anonymousUser.getTravellers();
	}

	@Override
	protected List<Traveller> getSelectedItems() {
		// Built fresh on each call by scanning the isSelected flags, so it is empty when nothing
		// is selected and never goes stale.
		List<Traveller> selectedItems = new ArrayList<Traveller>();
		for (Traveller traveller : anonymousUser.getTravellers()) {
			if (traveller.isSelected()) {
				selectedItems.add(traveller);
			}
		}
		return selectedItems;
	}

	@Override
	protected ListAdapter createAdapter() {
		// Backed by the user's own traveller list, so flags the adapter changes are the ones
		// getSelectedItems reads.
		TravellerListAdapter adapter = new TravellerListAdapter(getActivity(), R.layout.acc_multiple_selection_item, getItems());
		return adapter;
	}

	@Override
	protected int getMessageText() {
		return R.string.accMigrationTravellersMessage;
	}

}
