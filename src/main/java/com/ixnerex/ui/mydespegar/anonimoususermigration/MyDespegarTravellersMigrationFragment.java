/*
 * Drives the traveller step of the anonymous-user migration wizard: it lists the anonymous user's
 * travellers for multiple selection and reports the selected ones to the hosting activity.
 * newInstance stores the user under the "user" argument, and getItems and getSelectedItems both
 * read the inherited anonymousUser field. Each time the step is entered or an item is toggled, the
 * selection is recomputed and passed to onTravellersSelected. The hosting activity must implement
 * MyDespegarAnonymousUserMigrationListener and be a WizardActivity, since both are reached by
 * casting getActivity().
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class MyDespegarTravellersMigrationFragment extends MyDespegarMultipleSelectionMigrationFragment<Traveller> {

    public static MyDespegarTravellersMigrationFragment newInstance(User anonymousUser) {
        MyDespegarTravellersMigrationFragment fragment = new MyDespegarTravellersMigrationFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("user", anonymousUser);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onStepSelected() {
        super.onStepSelected();
        ((MyDespegarAnonymousUserMigrationListener) getActivity()).onTravellersSelected(getSelectedItems());
    }

    @Override
    public void onItemSelected(Traveller anonymousUser) {
        super.onItemSelected(anonymousUser);
        ((MyDespegarAnonymousUserMigrationListener) getActivity()).onTravellersSelected(getSelectedItems());
    }

    @Override
    protected void updateView() {
        super.updateView();
        ((WizardActivity) getActivity()).setHeaderImage(R.drawable.family_wizard);
    }

    /**
     * The list is expected to carry a header or footer, so ListView wraps the adapter in a
     * HeaderViewListAdapter. The real adapter is unwrapped here, and a list without that wrapper
     * makes the cast throw.
     */
    @Override
    protected MyDespegarTravellerListAdapter getAdapter(ListView list) {
        return (MyDespegarTravellerListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Override
    protected List<Traveller> getItems() {
        return anonymousUser.getTravellers();
    }

    /**
     * Builds a new list on every call, holding the travellers flagged selected in their original
     * order. The list is empty when none are flagged.
     */
    @Override
    protected List<Traveller> getSelectedItems() {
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
        MyDespegarTravellerListAdapter adapter = new MyDespegarTravellerListAdapter(getActivity(), R.layout.multiple_selection_item, getItems());
        return adapter;
    }

    @Override
    protected int getMessageText() {
        return R.string.migrationTravellersMessage;
    }
}
