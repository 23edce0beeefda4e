/*
 * Shows each traveller's full name in a CheckedTextView taken from a fixed row layout. It reuses
 * CheckedHolder but extends BaseHolderArrayAdapter directly, so it has no setItemSelected. It
 * never sets the checked state, so any tick comes from outside the adapter.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

/**
 * Single-choice list of the anonymous user's travellers, to pick the one that is the user.
 */
public class TravellersMigrationAdapter extends BaseHolderArrayAdapter<Traveller, MultipleSelectionListAdapter.CheckedHolder> {

    public TravellersMigrationAdapter(Context context) {
        // Created with no item list; travellers have to be added after construction.
        super(context, R.layout.acc_migration_travellers_list_item);
    }

    @Override
    protected void fillHolderFromItem(Traveller traveller, MultipleSelectionListAdapter.CheckedHolder holder) {
        holder.checkedTextView.setText(traveller.getFullName());
    }

    @Override
    protected MultipleSelectionListAdapter.CheckedHolder createViewHolderFromConvertView(View convertView) {
        MultipleSelectionListAdapter.CheckedHolder holder = new MultipleSelectionListAdapter.CheckedHolder();
        // The view is looked up by R.id.text, not multipleSelectionItem, to match this layout.
        holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.text);
        return holder;
    }
}
