/*
 * Recycler header type that inflates the list header layout and puts a caption fixed at
 * construction into its text view. The list fragment builds a new one whenever results arrive.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.HeaderRecyclerViewType;
import com.ixnerex.ticketstours.R;

public class DestinationServiceListHeaderViewType extends HeaderRecyclerViewType {

    private CharSequence text;
    private AbstractRecyclerFragment abstractRecyclerFragment;

    public DestinationServiceListHeaderViewType(AbstractRecyclerFragment abstractRecyclerFragment, CharSequence text) {
        this.abstractRecyclerFragment = abstractRecyclerFragment;
        this.text = text;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.tkt_list_header;
    }

    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return null;
    }

    /**
     * The superclass inflates the layout returned by getLayoutResourceId. The text is set on each
     * new view, so the layout must contain the tktListHeader TextView.
     */
    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = super.inflateView(inflater, parent);
        TextView destination = (TextView) view.findViewById(R.id.tktListHeader);
        destination.setText(text);
        return view;
    }
}
