/*
 * Binds each row's tick to the card's selected flag and its two text views to the card description
 * and masked number. Ticks are written into the CreditCard through setSelected, so they outlive
 * row recycling. The holder extends CheckedHolder with the extra text views.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;

import java.util.List;

/**
 * Cards of the anonymous user, with their name and masked number.
 */
public class CreditCardsListAdapter extends MultipleSelectionListAdapter<CreditCard, CreditCardsListAdapter.CreditCardHolder> {

    public CreditCardsListAdapter(Context context, int resource, List<CreditCard> items) {
        super(context, resource, items);
    }

    @Override
    protected void fillHolderFromItem(CreditCard item, CreditCardHolder holder) {
        // Rows are reused, so the tick is reset from the item on every bind rather than kept from
        // the previous card.
        holder.checkedTextView.setChecked(item.isSelected());
        holder.titleView.setText(item.getCardDescription());
        holder.fieldSummaryView.setText(item.getCardNumberObfuscated());
    }

    @Override
    protected CreditCardHolder createViewHolderFromConvertView(View convertView) {
        CreditCardHolder holder = new CreditCardHolder();
        // The row layout passed as resource must contain multipleSelectionItem, title and
        // fieldSummary; a missing id leaves a null field that fillHolderFromItem then
        // dereferences.
        holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.multipleSelectionItem);
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        holder.fieldSummaryView = (TextView) convertView.findViewById(R.id.fieldSummary);
        return holder;
    }

    @Override
    protected void setSelected(CreditCard item, boolean selected) {
        item.setSelected(selected);
    }

    /**
     * Always looks up the multipleSelectionItem child and skips the base class's check on the row
     * itself, because these rows hold several views.
     */
    @Override
    public CheckedTextView getSelectionView(View row) {
        return (CheckedTextView) row.findViewById(R.id.multipleSelectionItem);
    }

    public static class CreditCardHolder extends CheckedHolder {
        protected TextView titleView;
        protected TextView fieldSummaryView;
    }
}
