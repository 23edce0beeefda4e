/*
 * Row type for the date separators in the trip list. Each row holds a single text view, which
 * shows the separator's date string.
 */
package com.ixnerex.account.ui.trips;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.trips.viewstates.DateSeparator;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

public abstract class DateRecyclerViewType extends RecyclerViewType<DateSeparator, DateRecyclerViewType.DateViewHolder> {

    @Override
    protected Class<DateSeparator> getItemClass() {
        return DateSeparator.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.acc_trip_date_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        // The TextView is looked up once, when the holder is created, so binding an item only has
        // to set the text.
        DateViewHolder dateViewHolder = new DateViewHolder(view);
        dateViewHolder.date = (TextView) view.findViewById(R.id.dateItem);
        return dateViewHolder;
    }

    @Override
    public void fillHolderFromItem(DateSeparator dateSeparator, DateViewHolder dateViewHolder) {
        dateViewHolder.date.setText(dateSeparator.getDateInString());
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field is private, but the outer type can still set and read it because the holder
         * is nested inside it.
         */
        private TextView date;

        public DateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
