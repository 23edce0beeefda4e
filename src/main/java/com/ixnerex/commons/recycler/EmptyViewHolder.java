package com.ixnerex.commons.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Caja para indicar que la vista es una vista vacia
 */
@Deprecated
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adds no state; the holder's type alone marks the row empty.
     */
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

}
