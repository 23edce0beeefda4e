/*
 * Base recycler item type that fills a holder through the subclass hook and then animates new rows
 * up from the bottom. Only a row whose position is beyond the highest position animated so far
 * slides in. Every other binding clears any running animation.
 */
package com.ixnerex.shopping.ui.lists;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.shopping.R;

public abstract class ShoppingItemViewType<ITEM, VIEWHOLDER extends RecyclerView.ViewHolder> extends RecyclerViewType<ITEM, VIEWHOLDER> {

    /**
     * Starts at 2, so positions 0 to 2 never animate. Binding 3 animates and sets this to 3, and
     * scrolling back to 1 just clears the animation.
     */
    private int lastPosition = 2;

    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        } else {
            viewToAnimate.clearAnimation();
        }
    }

    @Override
    public void fillHolderFromItem(ITEM item, VIEWHOLDER holder) {
        fillHolderFromShoppingItem(item, holder);
        // getAdapterPosition can return -1 (RecyclerView.NO_POSITION), which is below lastPosition
        // and only clears the animation.
        setAnimation(holder.itemView, holder.getAdapterPosition());
    }

    public abstract void fillHolderFromShoppingItem(ITEM item, VIEWHOLDER holder);

}
