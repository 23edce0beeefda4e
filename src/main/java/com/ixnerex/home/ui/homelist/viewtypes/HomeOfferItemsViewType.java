/*
 * Base for view types that show one offer wrapped in an OfferItemContainer. A subclass claims a
 * container only when the offer's runtime class is in its registered list and the container's span
 * fits its box type. Several subclasses can therefore share the same item class and split
 * containers by offer kind and cell size. Inflation places the subclass layout inside a common
 * base layout through a view stub. Binding restores click and visibility state, sets the
 * accessibility description and then hands the bare offer to the subclass. Taps go through a
 * static handler that needs only the container and a view.
 */
package com.ixnerex.home.ui.homelist.viewtypes;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.home.R;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.domain.OfferItem;
import com.ixnerex.home.domain.OfferItemContainer;
import com.ixnerex.home.ui.homelist.HomeItemOfferViewHolder;

import java.util.List;

public abstract class HomeOfferItemsViewType<VIEWHOLDER extends HomeItemOfferViewHolder> extends HomeRecyclerViewType<OfferItemContainer, VIEWHOLDER> {

	protected HomeOfferItemsViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		super(abstractRecyclerFragment);
	}

	/**
	 * Uses List.contains on Class objects, which is an exact class match: an offer whose class
	 * extends a registered class is not claimed.
	 */
	protected boolean isItemRegistered(Class itemClass) {
		return getRegisteredItemsClass().contains(itemClass);
	}

	@Override
	public final Boolean matchViewType(Object object) {
		// Final, so subclasses change matching only through matchViewTypeWithItem; objects of any
		// other type are rejected before the cast.
		return object instanceof OfferItemContainer && matchViewTypeWithItem((OfferItemContainer) object);
	}

	protected boolean matchViewTypeWithItem(OfferItemContainer offerItemContainer) {
		// Example: a container spanning 1 row by 2 columns holding a registered offer is claimed
		// only by a subclass whose box type is FULLCOL.
		return isItemRegistered(offerItemContainer.getOffer().getClass()) && getBoxType().matchSpan(offerItemContainer.getSpan());
	}

	@Override
	protected Class<OfferItemContainer> getItemClass() {
		return OfferItemContainer.class;
	}

	@Override
	public final void fillHolderFromItem(OfferItemContainer offerItemContainer, VIEWHOLDER homeItemOfferViewHolder) {
		// Clickability and visibility are set on every bind because a holder can be reused for a
		// different item.
		homeItemOfferViewHolder.itemView.setClickable(true);
		homeItemOfferViewHolder.itemView.setVisibility(View.VISIBLE);
		homeItemOfferViewHolder.offerRootContainer.setContentDescription(getItemContentDescription(offerItemContainer.getOffer()));
		innerFillHolderFromItem(offerItemContainer.getOffer(), homeItemOfferViewHolder);
	}

	@Override
	public View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
		View view = inflater.inflate(R.layout.hom_itemoffer_base_layout, viewGroup, false);
		// The stub must be given the subclass layout before inflate(), because inflating replaces
		// the stub with that layout.
		ViewStub viewStub = (ViewStub) view.findViewById(R.id.offerStub);
		viewStub.setLayoutResource(getLayoutResourceId());
		viewStub.inflate();
		return view;
	}

	public abstract void innerFillHolderFromItem(OfferItem offerItem, VIEWHOLDER viewHolder);

	protected abstract List<Class> getRegisteredItemsClass();

	protected abstract String getItemContentDescription(OfferItem offerItem);

	@Override
	public void onItemSelected(OfferItemContainer offerItemContainer, View itemView) {
		onOfferSelected(offerItemContainer, itemView);
	}

	/**
	 * Static and dependent only on the view's context, so callers without a view type instance can
	 * trigger the same tracking and navigation.
	 */
	public static void onOfferSelected(OfferItemContainer offerItemContainer, View itemView) {
		OfferItem offerItem = offerItemContainer.getOffer();
		// An offer with an empty link is ignored; otherwise analytics receives the offer type with
		// the container's id and count before navigation.
		if (StringUtils.isNotEmpty(offerItem.getLink())) {
			HomeAppModule.get().getAnalyticsSender().trackOfferSelected(offerItem.getType(), offerItemContainer.getId(), offerItemContainer.getCount());
			Intent intent = UriUtils.createInternalIntent(itemView.getContext(), offerItem.getLink());
			itemView.getContext().startActivity(intent);
		}
	}

}
