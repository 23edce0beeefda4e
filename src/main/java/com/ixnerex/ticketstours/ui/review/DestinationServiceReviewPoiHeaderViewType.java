/*
 * Header row for the point-of-interest review list, with text fixed at construction. The text is
 * set while inflating, so no item binding is involved.
 */
package com.ixnerex.ticketstours.ui.review;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.HeaderRecyclerViewType;
import com.ixnerex.ticketstours.R;

public class DestinationServiceReviewPoiHeaderViewType extends HeaderRecyclerViewType {

    private AbstractRecyclerFragment abstractRecyclerFragment;
    private String headerText;

    public DestinationServiceReviewPoiHeaderViewType(AbstractRecyclerFragment abstractRecyclerFragment, String headerText) {
        super();
        this.abstractRecyclerFragment = abstractRecyclerFragment;
        this.headerText = headerText;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {

        // The base class inflates the layout from getLayoutResourceId. txtHeaderReviewText must
        // exist in that layout, as it does for the other header type that shares it.
        View view = super.inflateView(inflater, parent);
        TextView header = (TextView)view.findViewById(R.id.txtHeaderReviewText);
        header.setText(headerText);

        return view;
    }

    @Override
    protected Integer getLayoutResourceId() {

        // Same layout as DestinationServiceReviewViewTypeHeader.
        return R.layout.tkt_review_header;
    }

    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {

        return abstractRecyclerFragment;
    }
}
