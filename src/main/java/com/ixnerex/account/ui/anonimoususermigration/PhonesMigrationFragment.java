/*
 * Presents the anonymous user's phone numbers as a checkable wizard step and sends the chosen ones
 * to the activity through onPhonesSelected. The base class builds the list, restores or defaults
 * the selection and toggles rows on click. This class supplies the phones, an adapter using the
 * shared multiple-selection row, the header image and the message. The selection is rebuilt from
 * the phones' flags whenever the step is shown and after every toggle.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.ArrayList;
import java.util.List;

public class PhonesMigrationFragment extends MultipleSelectionMigrationFragment<Phone> {

    public static PhonesMigrationFragment newInstance(final User user) {
        PhonesMigrationFragment fragment = new PhonesMigrationFragment();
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
        // Reports after the list is filled, so even an untouched step sends its default selection.
        super.onStepSelected();
        ((AnonymousUserMigrationListener) getActivity()).onPhonesSelected(getSelectedItems());
    }

    @Override
    public void onItemSelected(Phone item) {
        // Sends the whole current selection, not just the toggled phone.
        super.onItemSelected(item);
        ((AnonymousUserMigrationListener) getActivity()).onPhonesSelected(getSelectedItems());
    }

    @Override
    protected void updateView() {
        // Sets the phone header image each time the step's view is created or the step becomes
        // visible.
        super.updateView();
        ((WizardActivity) getActivity()).setHeaderImage(R.drawable.acc_phone_wizard);
    }

    @Override
    protected PhoneListAdapter getAdapter(ListView listView) {
        // Unwraps the HeaderViewListAdapter that the ListView adds because of the base class
        // footer.
        return (PhoneListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    @Override
    protected List<Phone> getItems() {
        return anonymousUser.getPhones();
    }

    @Override
    protected List<Phone> getSelectedItems() {
        List<Phone> selectedItems = new ArrayList<Phone>();
        // Keeps the phones whose isSelected flag is set, walking the user's full phone list; with
        // nothing chosen, an empty list is reported.
        for (Phone phone : anonymousUser.getPhones()) {
            if (phone.isSelected()) {
                selectedItems.add(phone);
            }
        }
        return selectedItems;
    }

    @Override
    protected ListAdapter createAdapter() {
        // There is no getSelectionView override, so the base class casts each clicked row to
        // CheckedTextView.
        PhoneListAdapter adapter = new PhoneListAdapter(getActivity(), R.layout.acc_multiple_selection_item, getItems());
        return adapter;
    }

    @Override
    protected int getMessageText() {
        return R.string.accMigrationPhonesMessage;
    }

}
