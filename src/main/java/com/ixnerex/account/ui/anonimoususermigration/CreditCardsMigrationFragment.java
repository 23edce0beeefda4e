/*
 * Shows the anonymous user's credit cards as a checkable list in one step of the migration wizard,
 * and keeps the hosting activity told which cards are chosen. MultipleSelectionMigrationFragment
 * handles setting up the list, restoring the selection and toggling rows on click. This class
 * supplies the cards, their adapter and row layout, the header image and the message. Each time
 * the step is shown or a row is toggled, the chosen cards are collected from their own flags and
 * passed to onCreditCardsSelected.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.ArrayList;
import java.util.List;

public class CreditCardsMigrationFragment extends MultipleSelectionMigrationFragment<CreditCard> {

    public static CreditCardsMigrationFragment newInstance(final User user) {
        CreditCardsMigrationFragment fragment = new CreditCardsMigrationFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_ARG, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CreditCardsListAdapter getAdapter(ListView listView) {
        // The base class adds a footer before setting the adapter, so the ListView wraps it in a
        // HeaderViewListAdapter and the card adapter has to be unwrapped.
        return (CreditCardsListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onStepSelected() {
        // Reports the selection after the base class fills the list, so the activity holds it even
        // if the user never taps a row.
        super.onStepSelected();
        ((AnonymousUserMigrationListener) getActivity()).onCreditCardsSelected(getSelectedItems());
    }

    @Override
    public void onItemSelected(CreditCard item) {
        super.onItemSelected(item);
        ((AnonymousUserMigrationListener) getActivity()).onCreditCardsSelected(getSelectedItems());
    }

    @Override
    protected void updateView() {
        super.updateView();
        ((WizardActivity) getActivity()).setHeaderImage(R.drawable.acc_credit_card_wizard);
    }

    @Override
    protected List<CreditCard> getItems() {
        return anonymousUser.getCreditCards();
    }

    @Override
    protected List<CreditCard> getSelectedItems() {
        List<CreditCard> selectedItems = new ArrayList<CreditCard>();
        // Keeps the cards whose isSelected flag is set, walking the user's full card list; an
        // empty result is still reported.
        for (CreditCard traveller : anonymousUser.getCreditCards()) {
            if (traveller.isSelected()) {
                selectedItems.add(traveller);
            }
        }
        return selectedItems;
    }

    @Override
    protected ListAdapter createAdapter() {
        CreditCardsListAdapter adapter = new CreditCardsListAdapter(getActivity(), R.layout.acc_migration_credit_card_item, getItems());
        return adapter;
    }

    @Override
    protected CheckedTextView getSelectionView(View view) {
        // Hands the row to the card adapter, which knows the card row layout, instead of using the
        // base class cast of the whole row.
        return getAdapter(listView).getSelectionView(view);
    }

    @Override
    protected int getMessageText() {
        return R.string.accMigrationCreditCardsMessage;
    }

}
