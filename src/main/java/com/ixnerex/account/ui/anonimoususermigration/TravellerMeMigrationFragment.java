/*
 * Shows the anonymous user's travellers as a single-choice list, with a "none" row put first, and
 * reports the picked traveller to the host activity, or null when "none" is picked. The host must
 * be both a WizardActivity and an AnonymousUserMigrationListener, because every callback casts
 * getActivity() to one of them. The order is set by the lifecycle: onCreate reads the user and
 * builds the adapter, onViewCreated attaches the adapter, and onActivityCreated fills the list.
 * After that, setUserVisibleHint re-enables the wizard's right button and header each time the
 * page becomes visible.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

public class TravellerMeMigrationFragment extends AbstractListFragment<Traveller>  {
	
	/**
	 * Id given to the "none" row; onItemSelected compares against it to turn that row into a null
	 * selection.
	 */
	private static final String INVALID_TRAVELLER_ID = "-1";

	private static final String USER_ARG = "user";

	private TravellersMigrationAdapter adapter;

	private ListView passengerList;
	
	private User user;
	
    /**
     * setUserVisibleHint may run before the activity exists, so it does nothing until
     * onActivityCreated has filled the list and set this flag.
     */
    private boolean contentAlreadyCreated = false;

	public static TravellerMeMigrationFragment newInstance(User user){
		TravellerMeMigrationFragment travellerFragment = new TravellerMeMigrationFragment();
		Bundle args = new Bundle();
		args.putSerializable(USER_ARG, user);
		travellerFragment.setArguments(args);
		return travellerFragment;
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps user and adapter across configuration changes instead of
		// rebuilding them.
		setRetainInstance(true);
		user = (User) getArgument(USER_ARG);
		adapter = new TravellersMigrationAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_migration_travellers_fragment, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		onStepSelected();
	}
	
	private void onStepSelected() {
		((WizardActivity) getActivity()).setHeaderImage(R.drawable.acc_user_wizard);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		passengerList = this.getListView();
		this.setListAdapter(adapter);
		passengerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		onStepSelected();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If the user has no travellers, the list stays empty, no "none" row is added and the
		// right button is not enabled from here.
		updateView(user.getTravellers());   
        contentAlreadyCreated = true;
	}
	
    /**
     * When travellers exist, the "none" row is always at position 0, followed by the stored
     * travellers in their own order.
     */
    private void updateView(List<Traveller> storedTravellers) {
        adapter.clear();
        if (!Lists.isNullOrEmpty(storedTravellers)) {
            Traveller noneTraveller = new Traveller(getString(R.string.accMigrationTravellerNoneItem), "", null, null, null, null);
            noneTraveller.setId(INVALID_TRAVELLER_ID);
            adapter.add(noneTraveller);
            adapter.addAll(storedTravellers);
            adapter.notifyDataSetChanged();
            checkSelection();
        }
    }

	@Override
	public void onItemSelected(Traveller item) {
		checkSelection();
		Traveller selectedTraveller;
		// Picking the "none" row, whose id is "-1", tells the listener that no traveller was
		// chosen.
		if (INVALID_TRAVELLER_ID.equals(item.getId())) {
			selectedTraveller = null;
		}else {
			selectedTraveller = item;
		}
		((AnonymousUserMigrationListener) getActivity()).onTravellerSelected(selectedTraveller);
	}

	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    if (isVisibleToUser && contentAlreadyCreated) {
            checkSelection();
            onStepSelected();
	    }
	}
		
    /**
     * Enables the right button whatever is selected, including "none", so the step can always move
     * on.
     */
    private void checkSelection() {
		((WizardActivity) getActivity()).enableRight();
	}

}
