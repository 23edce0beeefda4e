/*
 * Lists credit cards with a checkbox for each row and keeps each card's selected flag in step with
 * its checkbox. Selection lives on the CreditCard objects themselves: fillHolderFromItem reads it,
 * and setItemSelected and selectAll write it. getSelectedItems collects the selected cards in list
 * order. Each row is a composite layout, so the checkbox is found by the multipleSelectionItem id.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class MyDespegarCreditCardsListAdapter extends MyDespegarMultipleSelectionListAdapter<CreditCard, MyDespegarCreditCardsListAdapter.CreditCardHolder>{
    
    /**
     * Caches a row's three views so each rebind avoids repeated findViewById lookups.
     */
    public static class CreditCardHolder {
        protected CheckedTextView checketTextView;
        protected TextView titleView;
        protected TextView fieldSummaryView;
    }
    
    public MyDespegarCreditCardsListAdapter(Activity activity, int resource, List<CreditCard> items) {
        super(activity, resource, items);
    }
    
    @Override
    protected void fillHolderFromItem(CreditCard item, CreditCardHolder holder) {
        // Each rebind sets the checked state from the model, so recycled rows never keep a stale
        // check.
        holder.checketTextView.setChecked(item.isSelected());
        holder.titleView.setText(item.getCardDescription());
        holder.fieldSummaryView.setText(item.getCardNumberObfuscated());
    }
    
    @Override
    protected CreditCardHolder createViewHolderFromConvertView(View convertView) {
        CreditCardHolder holder = new CreditCardHolder();
        holder.checketTextView = (CheckedTextView)convertView.findViewById(R.id.multipleSelectionItem);
        holder.titleView = (TextView)convertView.findViewById(R.id.title);
        holder.fieldSummaryView = (TextView)convertView.findViewById(R.id.fieldSummary);
        return holder;
    }
    
    @Override
    public void setItemSelected(int position, boolean isSelected, View convertView) {
        //sync item
        CreditCard item = getItem(position);
        // The model is updated before the view, so the selection survives even if the row is later
        // recycled.
        item.setSelected(isSelected);

        //sync view
        if (convertView == null) {
            // With no row view given, a fresh one is built for this position so the checkbox
            // lookup has a view to search.
            convertView = getView(position, null, null);
        }
        CheckedTextView checkboxView = getSelectionView(convertView);
        checkboxView.setChecked(isSelected);
    }
    
    /**
     * Looked up by id rather than by casting the row, because a card row also holds the title and
     * summary views.
     */
    protected CheckedTextView getSelectionView(View convertView) {
        return (CheckedTextView)convertView.findViewById(R.id.multipleSelectionItem);
    }
    
    /**
     * Returns a new list on each call, in adapter order; it is empty when nothing is selected.
     */
    public List<CreditCard> getSelectedItems() {
        List<CreditCard> selectedItems = new ArrayList<CreditCard>();
        for (int i = 0; i < getCount(); i++) {
            CreditCard item = getItem(i);
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }
    
    public void selectAll() {
        for (int j = 0; j < getCount(); j++) {
            getItem(j).setSelected(true);
        }
        // Rows rebind through fillHolderFromItem, which shows the new checked states.
        notifyDataSetChanged();
    }
}
