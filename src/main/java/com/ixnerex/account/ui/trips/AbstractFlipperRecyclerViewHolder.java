/*
 * Holds the card sides of one reservation row and plays the row's entry animation. Each holder has
 * a default side built by the subclass and a contact side built here, plus the options listener
 * the default side is built with. getAllSides gives a new list of sides on each call, and
 * subclasses append their extra sides to it.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.trips.viewstates.AbstractDefaultCardSide;
import com.ixnerex.account.ui.trips.viewstates.CardSide;
import com.ixnerex.account.ui.trips.viewstates.ContactCardSide;
import com.ixnerex.commons.java.collections.Lists;

import java.util.List;

public abstract class AbstractFlipperRecyclerViewHolder extends RecyclerView.ViewHolder implements Animated {

    public AbstractDefaultCardSide defaultSide;
    public ContactCardSide contactSide;
    public AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener;

    /**
     * The listener is stored before createDefaultSide runs, because subclass implementations pass
     * defaultCardOptionsListener into their default side. Fields declared in the subclass are not
     * yet assigned while this constructor runs.
     */
    public AbstractFlipperRecyclerViewHolder(View itemView, AbstractDefaultCardSide.DefaultCardOptionsListener defaultCardOptionsListener) {
        super(itemView);
        this.defaultCardOptionsListener = defaultCardOptionsListener;
        this.contactSide = new ContactCardSide();
        this.defaultSide = createDefaultSide();
    }

    protected abstract AbstractDefaultCardSide createDefaultSide();

    /**
     * The default side is always first and the contact side second. Subclass overrides add further
     * sides to this list.
     */
    public List<CardSide> getAllSides() {
        List<CardSide> sides = Lists.newArrayList(new CardSide[]{this.defaultSide, this.contactSide});
        return sides;
    }

    @Override
    public void makeAnimation(Context context) {
        // The up_from_bottom animation runs on the whole row view, not on a single side.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
        itemView.startAnimation(animation);
    }
}
