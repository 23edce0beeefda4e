/*
 * Shared base for the three box-size variants that show hotel, activity and car-rental offers for
 * a destination. It registers those three offer classes, so it claims a container only when the
 * offer is one of them and the span fits the subclass's box type. Binding goes through the
 * holder's fillViewFromItem: after the base holder's work, it writes the formatted subtitle into
 * the title view and loads the offer picture. The accessibility text is chosen by product type and
 * embeds the same subtitle.
 */
package com.ixnerex.home.ui.homelist.viewtypes.destination;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.home.R;
import com.ixnerex.home.domain.ActivitiesInCityOffer;
import com.ixnerex.home.domain.CarsRentalInDestinationOffer;
import com.ixnerex.home.domain.HotelsInCityOffer;
import com.ixnerex.home.domain.OfferItem;
import com.ixnerex.home.ui.homelist.HomeItemOfferViewHolder;
import com.ixnerex.home.ui.homelist.viewtypes.HomeOfferItemsViewType;

import java.util.List;

abstract class NoHistoryGenericViewType extends HomeOfferItemsViewType<NoHistoryGenericViewType.NoHistoryGenericViewHolder> {

	/**
	 * Each instance keeps its own list. Matching is by exact class, so subclasses of these three
	 * offer classes are not claimed.
	 */
	private List<Class> genericOffersItemClasses = Lists.newArrayList(HotelsInCityOffer.class, ActivitiesInCityOffer.class, CarsRentalInDestinationOffer.class);

	NoHistoryGenericViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		super(abstractRecyclerFragment);
	}

	@Override
	protected List<Class> getRegisteredItemsClass() {
		return genericOffersItemClasses;
	}

	class NoHistoryGenericViewHolder extends HomeItemOfferViewHolder {

		TextView titleTextView;
		ImageView offerImageView;

		NoHistoryGenericViewHolder(View itemView) {
			super(itemView);

			titleTextView = (TextView) itemView.findViewById(R.id.title);
			offerImageView = (ImageView) itemView.findViewById(R.id.offerImageView);
		}

		@Override
		protected void fillViewFromItem(OfferItem offerItem) {
			// The base holder fills its shared views first; only the title and image specific to
			// this layout are set here.
			super.fillViewFromItem(offerItem);

			// The title view shows the offer's subtitle, not a title field.
			titleTextView.setText(offerItem.getSubtitle().format());
			loadImage(offerImageView, offerItem.getPicture());
		}
	}

	@Override
	protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
		return new NoHistoryGenericViewHolder(view);
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.hom_itemoffer_generic_by_destination;
	}

	/**
	 * Delegates to the holder so that the holder owns the mapping from offer fields to views.
	 */
	@Override
	public void innerFillHolderFromItem(OfferItem offerItem, NoHistoryGenericViewHolder noHistoryGenericViewHolder) {
		noHistoryGenericViewHolder.fillViewFromItem(offerItem);
	}

	@Override
	protected String getItemContentDescription(OfferItem offerItem) {
		String description;
		// Each known product type picks its own string resource with the formatted subtitle
		// substituted. For example, a CAR offer uses the car-rental description.
		switch (offerItem.getItemProductType()) {
			case HOTEL:
				description = getContext().getString(R.string.homCdHotelsInCityOffer, offerItem.getSubtitle().format());
				break;
			case CAR:
				description = getContext().getString(R.string.homCdCarsRentalInDestinationOffer, offerItem.getSubtitle().format());
				break;
			case DESTINATION_SERVICE:
				description = getContext().getString(R.string.homCdActivityInCityOffer, offerItem.getSubtitle().format());
				break;
			default:
				// An unrecognised product type is logged as a handled exception and gets an empty
				// description, so binding continues instead of failing.
				LoggerUtils.logHandledException(LoggerUtils.getLogger(this),new ClassNotFoundException("Unknown generic item offer"));
                description = "";
                break;
		}
		return description;
	}

}
