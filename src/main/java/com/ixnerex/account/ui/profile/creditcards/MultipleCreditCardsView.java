/*
 * A vertical view holding a list of cards. initViewComponents creates the adapter with the tap and
 * remove listeners and attaches it to the list. It must run before updateAdapter, which uses that
 * adapter. updateAdapter gives the adapter a bitmap manager and then replaces its cards.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;

import java.util.List;

/**
 * The stored cards; a tap edits a card and a long tap offers to remove it.
 */
public class MultipleCreditCardsView extends LinearLayout {

    private ListView listView;
    private MultipleCreditCardsAdapter adapter;

    public MultipleCreditCardsView(Context context) {
        super(context);
        init(context);
    }

    public MultipleCreditCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.acc_multiple_credit_cards_view, this, true);
        listView = (ListView) findViewById(R.id.creditCardsList);
    }

    public void initViewComponents(MultipleCreditCardsAdapter.CreditCardAdapterListener creditCardAdapterListener,
            RemoveCreditCardDialog.RemoveCreditCardListener removeCreditCardListener) {
        adapter = new MultipleCreditCardsAdapter(getContext(), R.layout.acc_credit_card_item, creditCardAdapterListener,
                removeCreditCardListener);
        listView.setAdapter(adapter);
    }

    public void updateAdapter(ICreditCardBitMapManager cardBitmapManager, List<CreditCard> creditCards) {
        // The bitmap manager is set before the items change, so the single refresh that follows
        // already has it.
        adapter.setCardBitmapManager(cardBitmapManager);
        // Notify-on-change is off for clear and addAll, so the list redraws once, when
        // notifyDataSetChanged is called explicitly.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(creditCards);
        adapter.notifyDataSetChanged();
    }
}
