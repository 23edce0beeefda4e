/*
 * Runs the email step of the migration wizard, choosing which of the anonymous user's addresses to
 * keep. It mirrors the credit-card step. The user arrives under the "user" argument, and the
 * emails are read from the base class's anonymousUser. The current selection goes to the host
 * through onEmailsSelected both on entering the step and after each tap. Selected state lives on
 * the Email objects, which both the adapter and getSelectedItems read.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.User;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class MyDespegarEmailsMigrationFragment extends MyDespegarMultipleSelectionMigrationFragment<Email>{

    public static MyDespegarEmailsMigrationFragment newInstance(User user) {
        MyDespegarEmailsMigrationFragment fragment = new MyDespegarEmailsMigrationFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected MyDespegarEmailsListAdapter getAdapter(ListView listView) {
        // Unwraps the HeaderViewListAdapter the list uses because of its header, reaching the
        // email adapter. The cast fails without a header or footer.
        return (MyDespegarEmailsListAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    protected void onStepSelected() {
        // Reports on entering the step too, so any preselected emails reach the host without a
        // tap.
        super.onStepSelected();
        ((MyDespegarAnonymousUserMigrationListener)getActivity()).onEmailsSelected(getSelectedItems());
    }
    
    @Override
    public void onItemSelected(Email item) {
        super.onItemSelected(item);
        ((MyDespegarAnonymousUserMigrationListener)getActivity()).onEmailsSelected(getSelectedItems());
    }

    @Override
    protected void updateView() {
        super.updateView();
        ((WizardActivity)getActivity()).setHeaderImage(R.drawable.mail_wizard);
    }
    
    @Override
    protected int getMessageText() {
        return R.string.migrationEmailsMessage;
    }
    
    @Override
    protected List<Email> getItems() {
        return anonymousUser.getEmails();
    }
    
    @Override
    protected List<Email> getSelectedItems() {
        List<Email> items = new ArrayList<Email>();
        for (Email email : anonymousUser.getEmails()) {
            if (email.isSelected()) {
                items.add(email);
            }
        }
        
        return items;
    }

    @Override
    protected ListAdapter createAdapter() {
        // This layout's root must be the CheckedTextView, because
        // MyDespegarEmailsListAdapter.setItemSelected casts the whole row to it.
        MyDespegarEmailsListAdapter localAdapter = new MyDespegarEmailsListAdapter(getActivity(), R.layout.multiple_selection_item, getItems());
        return localAdapter;
    }
}
