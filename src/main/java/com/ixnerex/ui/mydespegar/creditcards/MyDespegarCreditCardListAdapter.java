/*
 * Shows each saved CreditCard as a row, with its description as the title and its card-number text
 * as the summary. The holder looks up both text views once per inflated row, and
 * fillHolderFromItem writes the texts for the card currently in that row. The caller chooses the
 * row layout.
 */
package com.ixnerex.ui.mydespegar.creditcards;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.gm.despegar.R;

public class MyDespegarCreditCardListAdapter extends
        BaseHolderArrayAdapter<CreditCard, MyDespegarCreditCardListAdapter.CreditCardHolder> {

    public static class CreditCardHolder {

        protected TextView cardType;

        protected TextView cardNumber;

    }

    public MyDespegarCreditCardListAdapter(Activity act, int resource) {
        super(act, resource);
    }

    @Override
    protected void fillHolderFromItem(CreditCard item, CreditCardHolder holder) {

        holder.cardType.setText(item.getCardDescription());
        holder.cardNumber.setText(item.getCardNumberObfuscated());

    }

    @Override
    protected CreditCardHolder createViewHolderFromConvertView(View view) {
        CreditCardHolder holder = new CreditCardHolder();
        // The layout passed to the constructor must contain TextViews with the ids title and
        // fieldSummary.
        holder.cardType = (TextView) findView(view, R.id.title);
        holder.cardNumber = (TextView) findView(view, R.id.fieldSummary);
        return holder;
    }

}
