/*
 * Extends the shared recycler adapter so that a holder implementing Animated plays its animation
 * when a position beyond the highest one animated so far is bound. Scrolling back rebinds lower
 * positions without animating them. setAnimationStartPosition moves that threshold.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

/**
 * RecyclerViewAdapter that animates the items bound beyond the last animated position.
 */
public class LazyRecyclerAdapter extends RecyclerViewAdapter {

    private Context context;
    /**
     * Starts at 1, so positions 0 and 1 never animate unless the threshold is lowered; binding 2
     * animates it and sets this to 2, so rebinding 2 later does nothing.
     */
    private int lastPosition = 1;

    public LazyRecyclerAdapter(List<RecyclerViewType> recyclerViewTypes, List<? extends Object> items, Context context) {
        super(recyclerViewTypes, items);
        this.context = context;
    }

    public LazyRecyclerAdapter(RecyclerViewType viewType, Context context) {
        this(Lists.newArrayList(viewType), Lists.newArrayList(), context);
    }

    public LazyRecyclerAdapter(RecyclerViewType viewType, List<? extends Object> items, Context context) {
        this(Lists.newArrayList(viewType), items, context);
    }

    public LazyRecyclerAdapter(List<RecyclerViewType> recyclerViewTypes, Context context) {
        this(recyclerViewTypes, Lists.newArrayList(), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binds the data first, so the animation runs on an already filled view.
        super.onBindViewHolder(holder, position);
        if (holder instanceof Animated) {
            if (position > lastPosition) {
                ((Animated) holder).makeAnimation(context);
                // Only advanced when an animation actually ran, so holders that are not Animated
                // never move the threshold.
                lastPosition = position;
            }
        }
    }

    public void setAnimationStartPosition(int position) {
        lastPosition = position;
    }
}
