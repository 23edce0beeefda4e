/*
 * Base of every trip-card face. createView stores the context, inflates the face's layout without
 * a parent and hands it to findLayoutViews. show and removeContainerFromView attach and detach
 * that view on a CardView. createView must run before any other method, since context and
 * containerView are null until then. Subclasses supply the layout, the view lookup, the binding,
 * and their side and analytics types.
 */
package com.ixnerex.account.ui.trips.viewstates;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.account.analytics.DashboardClusterActions;
import com.ixnerex.account.domain.trips.ReservationItem;
import com.ixnerex.account.ui.trips.AbstractFlipperRecyclerViewHolder;
import com.ixnerex.account.ui.trips.SideType;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.core.CoreAndroidApplication;

import org.slf4j.Logger;

public abstract class CardSide {

	private static Logger LOGGER = LoggerUtils.getLogger(CardSide.class);

	protected Context context;
	protected View containerView;

	/**
	 * The container must not already have a parent, which is why callers detach every side first.
	 */
	public void show(CardView cardView) {
		this.containerView.setVisibility(View.VISIBLE);
		cardView.addView(this.containerView);
	}

	/**
	 * Detaches this side's container; the view and its state are kept for a later show.
	 */
	public void removeContainerFromView(CardView cardView){
		cardView.removeView(this.containerView);
	}

	public View getView(){
		return this.containerView;
	}

	public void createView(Context context) {
		this.context = context;
		LayoutInflater li = LayoutInflater.from(context);
		// Inflating with a null root means the layout's root layout_* attributes are not applied
		// until the view is added to a card.
		this.containerView = li.inflate(this.getLayoutResId(), null);

		this.findLayoutViews(this.containerView);
	}

	protected abstract int getLayoutResId();

	protected abstract void findLayoutViews(View containerView);

	/**
	 * Sets the action on the given intent, changing the caller's object, then sends it through the
	 * application-wide LocalBroadcastManager, which reaches only receivers in this process.
	 */
	protected void sendLocalBroadcast(String action, Intent intent) {
		LOGGER.debug("sending broadcast " + action);
		intent.setAction(action);
		LocalBroadcastManager.getInstance(CoreAndroidApplication.get()).sendBroadcast(intent);
	}
	/**
	 * Passes a null minimum height, so each side keeps its layout's own minimum.
	 */
	public void populateView(final ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide){
		this.populateView(reservationItem, clickCardListener, abstractViewHolderSide, null);
	}

	public abstract void populateView(final ReservationItem reservationItem, final ClickCardListener clickCardListener, final AbstractFlipperRecyclerViewHolder abstractViewHolderSide, Integer minHeight);

	public abstract DashboardClusterActions getActionType();

	public abstract SideType getSideType();
}
