/*
 * First wizard step: a single-choice list in which the user picks which of the anonymous user's
 * travellers becomes their own profile, headed by a "none" row. The adapter is built in
 * onViewCreated and filled in onActivityCreated, which runs after it. A choice is sent to the
 * activity through onTravellerSelected, with null for the none row. Each choice, and each showing
 * of the step, enables the wizard's next button.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.gm.despegar.R;

import java.util.List;

public class MyDespegarTravellerMeMigrationFragment extends AbstractListFragment<Traveller> {

    /**
     * Id given to the synthetic none row so onItemSelected can tell it apart from real travellers.
     */
    private static final String INVALID_TRAVELLER_ID = "-1";

    private static final String USER_ARG = "user";

    private ListView passengerList;

    private MyDespegarTravellersMigrationAdapter adapter;

    /**
     * Set after the first fill, so visibility changes before that are ignored.
     */
    private boolean contentAlreadyCreated = false;

    private User user;

    public static MyDespegarTravellerMeMigrationFragment newInstance(User user) {
        MyDespegarTravellerMeMigrationFragment fragment = new MyDespegarTravellerMeMigrationFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_ARG, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained; the adapter is made with each view, on the activity that shows it.
        setRetainInstance(true);
        user = (User) getArgument(USER_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mydespegar_migration_travellers_fragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        onStepSelected();
    }
    
    /**
     * Sets the user header image; it runs on resume, on view creation and whenever the step is
     * shown.
     */
    private void onStepSelected(){
        ((WizardActivity)getActivity()).setHeaderImage(R.drawable.user_wizard);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passengerList = getListView();
        adapter = new MyDespegarTravellersMigrationAdapter(getActivity());
        setListAdapter(adapter);
        // Single choice, so only one row is marked at a time.
        passengerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        onStepSelected();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the adapter created in onViewCreated, which runs before this callback.
        updateView(user.getTravellers());
        contentAlreadyCreated = true;
    }
    
    private void updateView(List<Traveller> storedTravellers) {
        // Clearing first keeps a refill from duplicating rows. With a null or empty list nothing
        // is added, the list stays empty and the next button is not enabled here.
        adapter.clear();
        if (!Lists.isNullOrEmpty(storedTravellers)) {
            // For two stored travellers the rows become: none, first, second. The none row carries
            // only its localized label.
            Traveller noneTraveller = new Traveller(getString(R.string.migrationTravellerNoneItem), "", null, null, null, null);
            noneTraveller.setId(INVALID_TRAVELLER_ID);
            adapter.add(noneTraveller);
            adapter.addAll(storedTravellers);
            adapter.notifyDataSetChanged();
            checkSelection();
        }
    }
    
    @Override
    public void onItemSelected(Traveller item) {
        // Next is enabled for any choice, including the none row.
        checkSelection();
        // The none row is reported as null, meaning no traveller is chosen.
        item = (INVALID_TRAVELLER_ID.equals(item.getId())? null: item);
        ((MyDespegarAnonymousUserMigrationListener) getActivity()).onTravellerSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && contentAlreadyCreated) {
            checkSelection();
            onStepSelected();
        }
    }

    private void checkSelection() {
        ((WizardActivity)getActivity()).enableRight();
    }

}
