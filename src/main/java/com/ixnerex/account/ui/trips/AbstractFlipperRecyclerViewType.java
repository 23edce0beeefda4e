/*
 * Base recycler view type for reservation cards that flip between sides, all inflated from the
 * same card layout. createViewHolderFromView asks the subclass for a holder and creates the view
 * of every side. fillHolderFromItem shows and fills the default side first, then fills the others
 * using its container height. A click on a card reports the target side's action and product type
 * to analytics, then flips from the previous side to the target, either at once or through a
 * FlipAnimator. Subclasses supply the item class, product type, holder and options listener.
 */
package com.ixnerex.account.ui.trips;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.account.ui.FlipAnimator;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.CardSide;
import com.ixnerex.account.ui.trips.viewstates.ClickCardListener;
import com.ixnerex.commons.android.recycler.RecyclerViewType;

public abstract class AbstractFlipperRecyclerViewType<ITEM extends ReservationItem, VIEWHOLDER extends AbstractFlipperRecyclerViewHolder> extends RecyclerViewType<ITEM, VIEWHOLDER> implements ClickCardListener {

    private static final int SCALE_DURATION = 100;
    /**
     * Tension passed to the OvershootInterpolator of the flip. A small value gives a slight
     * overshoot past the final position.
     */
    private static final float CENTER = 0.5f;

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.acc_trip_item_card;
    }

    /**
     * The card must be a CardView, because both branches cast it. The immediate path swaps
     * containers with no animation. The animated path pivots on the centre of one side's view: a
     * 400 by 200 view gives a pivot at 200, 100.
     */
    protected void flipCard(CardSide prevSide, CardSide toSide, boolean isImmediate, View card) {

        View backView = prevSide.getView();
        View frontView = toSide.getView();

        if (isImmediate) {
            // remove all views
            prevSide.removeContainerFromView((CardView) card);
            toSide.removeContainerFromView((CardView) card);

            toSide.show((CardView) card);

        } else {

            FlipAnimator flipAnimator;

            // When flipping back to the default side, the centre of the target view is used and
            // the animation runs forward. For any other target, the centre of the view being left
            // is used and the animation is reversed.
            if (toSide.getSideType().equals(SideType.DEFAULT)) {
                flipAnimator = new FlipAnimator(prevSide, toSide, (CardView) card, frontView.getWidth() / 2, frontView.getHeight() / 2);
            } else {
                flipAnimator = new FlipAnimator(prevSide, toSide, (CardView) card, backView.getWidth() / 2, backView.getHeight() / 2);
                flipAnimator.reverse();
            }

            flipAnimator.setInterpolator(new OvershootInterpolator(CENTER));
            flipAnimator.setTranslateDirection(3);
            flipAnimator.setRotationDirection(2);

            card.startAnimation(flipAnimator);

        }
    }

    /**
     * Analytics is sent before the flip starts. isInmediate is unboxed when passed to flipCard, so
     * a null value throws a NullPointerException.
     */
    @Override
    public void onCardClicked(CardSide prevSide, CardSide toSide, Boolean isInmediate, View card) {
        AccountAppModule.get().getAnalyticsSender().trackCardActionClick(toSide.getActionType(), getProductType().toString());
        flipCard(prevSide, toSide, isInmediate, card);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        VIEWHOLDER holder = createHolder(view);

        for (CardSide side : holder.getAllSides()) {
            side.createView(getActivity());
        }
        return holder;
    }

    @Override
    public void fillHolderFromItem(ITEM item, VIEWHOLDER holder) {
        // Show default side
        holder.defaultSide.showAndPopulateView(item, this, holder);

        for (CardSide side : holder.getAllSides()) {
            // The default side is skipped here because it was already shown and filled above.
            if (!SideType.DEFAULT.equals(side.getSideType())) {
                side.populateView(item, this, holder, holder.defaultSide.getContainerHeight());
            }
        }
    }

    protected abstract AbstractDefaultCardSide.DefaultCardOptionsListener getMoreOptionsSelectedListener();

    protected abstract ReservationType getProductType();

    protected abstract VIEWHOLDER createHolder(View view);
}
