/*
 * Phones step of the migration wizard: it lists the anonymous user's phones for multiple selection
 * and reports the checked ones to the activity through onPhonesSelected. The adapter and
 * getSelectedItems both work on the user's phone list, so the flags the adapter sets are the same
 * ones read back and reported.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.User;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class MyDespegarPhonesMigrationFragment extends MyDespegarMultipleSelectionMigrationFragment<Phone> {

    public static MyDespegarPhonesMigrationFragment newInstance(User user) {
        MyDespegarPhonesMigrationFragment fragment = new MyDespegarPhonesMigrationFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_ARG, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onStepSelected() {
        // The list is refilled first and the selection is reported afterwards, so the activity's
        // use case is updated every time this step resumes or is shown.
        super.onStepSelected();
        ((MyDespegarAnonymousUserMigrationListener) getActivity()).onPhonesSelected(getSelectedItems());
    }

    @Override
    public void onItemSelected(Phone item) {
        // Sent after every toggle and carries the full set of checked phones, not just the one
        // clicked.
        super.onItemSelected(item);
        ((MyDespegarAnonymousUserMigrationListener) getActivity()).onPhonesSelected(getSelectedItems());
    }

    /**
     * Shows the phone header image whenever the view is created or the step is shown.
     */
    @Override
    protected void updateView() {
        super.updateView();
        ((WizardActivity)getActivity()).setHeaderImage(R.drawable.phone_wizard);
    }

    @Override
    protected MyDespegarPhoneListAdapter getAdapter(ListView listView) {
        // The ListView holds the adapter wrapped because the base class adds a footer, so it is
        // unwrapped here.
        return (MyDespegarPhoneListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    @Override
    protected int getMessageText() {
        return R.string.migrationPhonesMessage;
    }

    @Override
    protected List<Phone> getItems() {
        return anonymousUser.getPhones();
    }

    @Override
    protected List<Phone> getSelectedItems() {
        List<Phone> selectedItems = new ArrayList<Phone>();
        for (Phone phone : anonymousUser.getPhones()) {
            if (phone.isSelected()) {
                selectedItems.add(phone);
            }
        }
        return selectedItems;
    }

    @Override
    protected ListAdapter createAdapter() {
        // Built over getItems, which is the user's phone list, so setItemSelected changes the same
        // objects that getSelectedItems reads.
        MyDespegarPhoneListAdapter adapter = new MyDespegarPhoneListAdapter(getActivity(), R.layout.multiple_selection_item, getItems());
        return adapter;
    }

}
