/*
 * Shows plain text separators in a trips list. It inflates the label layout, looks up the text
 * view once when a holder is created, and on every bind writes the separator's label into that
 * cached view.
 */
package com.ixnerex.account.ui.trips;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.trips.viewstates.LabelSeparator;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

public abstract class LabelRecyclerViewType
        extends RecyclerViewType<LabelSeparator, LabelRecyclerViewType.LabelViewHolder> {

    @Override
    protected Class<LabelSeparator> getItemClass() {
        return LabelSeparator.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.acc_trip_label_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        LabelViewHolder viewHolder = new LabelViewHolder(view);
        // Looked up once here, so each later bind only sets text and never searches the view tree
        // again.
        viewHolder.label = (TextView) view.findViewById(R.id.labelItem);
        return viewHolder;
    }

    @Override
    public void fillHolderFromItem(LabelSeparator item, LabelViewHolder viewHolder) {
        viewHolder.label.setText(item.getLabel());
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {

        /**
         * Private, yet the outer type can still assign and read it, because Java lets an enclosing
         * class reach a nested class's private members.
         */
        private TextView label;

        public LabelViewHolder(View view) {
            super(view);
        }
    }
}
