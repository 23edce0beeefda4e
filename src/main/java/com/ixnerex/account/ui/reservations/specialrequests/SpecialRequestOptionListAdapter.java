/*
 * Adapter that shows each allowed special request's description in a checked text view; the row
 * layout is passed in and must contain a CheckedTextView with the id specialRequestItem.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

import java.util.List;

/**
 * Single-choice list of the special request kinds a reservation allows.
 */
public class SpecialRequestOptionListAdapter extends BaseHolderArrayAdapter<ISpecialRequest, SpecialRequestOptionListAdapter.SpecialRequestHolder> {

    public SpecialRequestOptionListAdapter(Context context, int resource, List<ISpecialRequest> list) {
        super(context, resource, list);
    }

    @Override
    protected void fillHolderFromItem(ISpecialRequest item, SpecialRequestHolder holder) {
        holder.checkedTextView.setText(item.getDescription());
    }

    @Override
    protected SpecialRequestHolder createViewHolderFromConvertView(View convertView) {
        SpecialRequestHolder holder = new SpecialRequestHolder();
        // With a layout that lacks this id, the holder field would be null and filling the row
        // would fail.
        holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.specialRequestItem);
        return holder;
    }

    public static class SpecialRequestHolder {
        /**
         * Protected, so code in this package and subclasses can reach the row's checked view and
         * its check state.
         */
        protected CheckedTextView checkedTextView;
    }
}
