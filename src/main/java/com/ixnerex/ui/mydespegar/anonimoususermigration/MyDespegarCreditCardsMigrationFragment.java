/*
 * Runs the credit-card step of the migration wizard. The user lets the user pick which of the
 * anonymous user's cards to keep. The cards come from the anonymousUser field of the base class,
 * and the user is passed in under the "user" argument. Every change of selection, and every time
 * the step is entered, sends the full selected list to the host through onCreditCardsSelected. The
 * host therefore always holds the latest choice. Selection is read back from the same CreditCard
 * objects the adapter flips.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.User;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class MyDespegarCreditCardsMigrationFragment extends MyDespegarMultipleSelectionMigrationFragment<CreditCard>{

    /**
     * Stores the user as a Serializable under "user", so User must be serializable.
     */
    public static MyDespegarCreditCardsMigrationFragment newInstance(User user) {
        MyDespegarCreditCardsMigrationFragment fragment = new MyDespegarCreditCardsMigrationFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected MyDespegarCreditCardsListAdapter getAdapter(ListView listView) {
        // The list carries a header, so its adapter is a HeaderViewListAdapter; unwrapping it
        // reaches the card adapter. The cast fails if no header or footer is attached.
        return (MyDespegarCreditCardsListAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    protected void onStepSelected() {
        // Reports on entering the step too, so preselected cards reach the host without any tap.
        super.onStepSelected();
        ((MyDespegarAnonymousUserMigrationListener)getActivity()).onCreditCardsSelected(getSelectedItems());
    }
    
    @Override
    public void onItemSelected(CreditCard item) {
        super.onItemSelected(item);
        ((MyDespegarAnonymousUserMigrationListener)getActivity()).onCreditCardsSelected(getSelectedItems());
    }

    @Override
    protected void updateView() {
        super.updateView();
        ((WizardActivity)getActivity()).setHeaderImage(R.drawable.creditcard_wizard);
    }
    
    @Override
    protected int getMessageText() {
        return R.string.migrationCreditCardsMessage;
    }
    
    @Override
    protected List<CreditCard> getItems() {
        return anonymousUser.getCreditCards();
    }
    
    @Override
    protected List<CreditCard> getSelectedItems() {
        List<CreditCard> items = new ArrayList<CreditCard>();
        for (CreditCard creditCard : anonymousUser.getCreditCards()) {
            if (creditCard.isSelected()) {
                items.add(creditCard);
            }
        }
        
        return items;
    }

    @Override
    protected ListAdapter createAdapter() {
        // Built from getItems(), so the adapter and getSelectedItems work on the same list.
        MyDespegarCreditCardsListAdapter localAdapter = new MyDespegarCreditCardsListAdapter(getActivity(), R.layout.mydespegar_credit_card_item, getItems());
        return localAdapter;
    }
    @Override
    protected CheckedTextView getSelectionView(View convertView) {
        return getAdapter(listView).getSelectionView(convertView);
    }
    
}
