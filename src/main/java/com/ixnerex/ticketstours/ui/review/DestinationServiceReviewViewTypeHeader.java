/*
 * Row type that turns a String item into header text, used by the paginated review fragment, whose
 * first item is the pluralized comment count. Unlike the point-of-interest header, the text
 * arrives with the item at bind time rather than at construction.
 */
package com.ixnerex.ticketstours.ui.review;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.ticketstours.R;

public class DestinationServiceReviewViewTypeHeader extends
        RecyclerViewType<String, DestinationServiceReviewViewTypeHeader.DestinationServiceReviewViewHeaderHolder> {

    private AbstractRecyclerFragment abstractRecyclerFragment;
    
    public DestinationServiceReviewViewTypeHeader(AbstractRecyclerFragment abstractRecyclerFragment) {

        this.abstractRecyclerFragment = abstractRecyclerFragment;
    }
    
    @Override
    protected Integer getLayoutResourceId() {
        
        // Same layout as the point-of-interest header type.
        return R.layout.tkt_review_header;
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        
        DestinationServiceReviewViewHeaderHolder destinationServiceReviewViewHeaderHolder = new DestinationServiceReviewViewHeaderHolder(view);
        // txtHeaderReviewText must exist in that layout, or fillHolderFromItem fails on a null
        // view.
        destinationServiceReviewViewHeaderHolder.header = (TextView) view.findViewById(R.id.txtHeaderReviewText);
        
        return destinationServiceReviewViewHeaderHolder;
    } 
    
    @Override
    public void fillHolderFromItem(String review, DestinationServiceReviewViewHeaderHolder holder) {

        // review holds the header text, e.g. the pluralized count that createAdapter puts first.
        holder.header.setText(review);
    } 
    
    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        
        return abstractRecyclerFragment;
    }
    
    @Override
    protected Class<String> getItemClass() {

        // String matches the header item at index 0 of the paginated list.
        return String.class;
    }
    
    public static class DestinationServiceReviewViewHeaderHolder extends RecyclerView.ViewHolder {
        private TextView header;
        
        public DestinationServiceReviewViewHeaderHolder(View itemView) {
            super(itemView);
        }	          
    }
}
