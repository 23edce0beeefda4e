/*
 * Lists the anonymous user's email addresses as a checkable wizard step and keeps the activity
 * informed of the chosen ones through onEmailsSelected. MultipleSelectionMigrationFragment builds
 * the list, restores a saved selection and toggles rows on click. This subclass gives the emails,
 * an adapter using the shared multiple-selection row layout, the header image and the message. The
 * selection is recomputed and reported whenever the step is shown and after each toggle.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.ArrayList;
import java.util.List;

public class EmailsMigrationFragment extends MultipleSelectionMigrationFragment<Email> {

    public static EmailsMigrationFragment newInstance(final User user) {
        EmailsMigrationFragment fragment = new EmailsMigrationFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_ARG, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected EmailsListAdapter getAdapter(ListView listView) {
        // Unwraps the HeaderViewListAdapter that the ListView adds because the base class attaches
        // a footer.
        return (EmailsListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onStepSelected() {
        // Reports after the list exists, so a step the user only passes through still sends its
        // default choice.
        super.onStepSelected();
        ((AnonymousUserMigrationListener) getActivity()).onEmailsSelected(getSelectedItems());
    }

    @Override
    public void onItemSelected(Email item) {
        super.onItemSelected(item);
        ((AnonymousUserMigrationListener) getActivity()).onEmailsSelected(getSelectedItems());
    }

    @Override
    protected void updateView() {
        // Runs when the step's view is created and when it becomes visible, so the header image
        // follows the active step.
        super.updateView();
        ((WizardActivity) getActivity()).setHeaderImage(R.drawable.acc_email_wizard);
    }

    @Override
    protected List<Email> getItems() {
        return anonymousUser.getEmails();
    }

    @Override
    protected List<Email> getSelectedItems() {
        List<Email> selectedItems = new ArrayList<Email>();
        // Keeps the emails whose isSelected flag is set, walking the user's full email list; if
        // none is chosen the result is an empty list.
        for (Email email : anonymousUser.getEmails()) {
            if (email.isSelected()) {
                selectedItems.add(email);
            }
        }
        return selectedItems;
    }

    @Override
    protected ListAdapter createAdapter() {
        // Uses the shared row layout, and with no getSelectionView override the base class casts
        // each clicked row straight to CheckedTextView.
        EmailsListAdapter adapter = new EmailsListAdapter(getActivity(), R.layout.acc_multiple_selection_item, getItems());
        return adapter;
    }

    @Override
    protected int getMessageText() {
        return R.string.accMigrationEmailsMessage;
    }

}
