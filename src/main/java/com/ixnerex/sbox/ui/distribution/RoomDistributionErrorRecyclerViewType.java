/*
 * Draws one error-message row in the room distribution list, where each item is an Integer string
 * resource id. It declares Integer as its item class, is not clickable, and returns the fragment
 * it was built with when the base type asks for it.
 */
package com.ixnerex.sbox.ui.distribution;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.sbox.R;

class RoomDistributionErrorRecyclerViewType extends RecyclerViewType<Integer, RoomDistributionErrorRecyclerViewType.ViewHolder> {

    private AbstractRecyclerFragment fragment;

    /*package*/ RoomDistributionErrorRecyclerViewType(AbstractRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.sbox_error_message_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void fillHolderFromItem(Integer messageResId, RoomDistributionErrorRecyclerViewType.ViewHolder holder) {
        // The Integer is used as a resource id, so TextView.setText(int) looks up the string
        // instead of printing the number.
        holder.message.setText(messageResId);
    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    @Override
    protected Class<Integer> getItemClass() {
        return Integer.class;
    }

    @Override
    protected Boolean isClickable() {
        return false;
    }

    /*package*/ static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView message;

        ViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.errorMessage);
        }
    }
}
