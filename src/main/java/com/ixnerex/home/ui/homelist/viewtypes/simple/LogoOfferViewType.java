/*
 * Shared base for the logo offer view types: it accepts car-rental-by-category and insurance
 * offers, creates a LogoOfferViewHolder for each inflated view and fills it with the offer's
 * subtitle texts and an image. Subclasses supply only the box type and the layout resource. Each
 * of those layouts must contain the offerTitle, offerSubtitle and offerImageView ids that the
 * holder looks up. Content descriptions are chosen from the offer's product type rather than from
 * its class.
 */
package com.ixnerex.home.ui.homelist.viewtypes.simple;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.home.R;
import com.ixnerex.home.domain.CarsRentalByCategoryInDestinationOffer;
import com.ixnerex.home.domain.InsuranceOffer;
import com.ixnerex.home.domain.OfferItem;
import com.ixnerex.home.ui.homelist.HomeItemOfferViewHolder;
import com.ixnerex.home.ui.homelist.viewtypes.HomeOfferItemsViewType;

import java.util.List;

/**
 * ViewTypeRecycler para mostrar logos de ofertas.
 */
abstract class LogoOfferViewType extends HomeOfferItemsViewType<LogoOfferViewType.LogoOfferViewHolder> {

	/**
	 * Offer classes this view type registers for; getRegisteredItemsClass hands back this same
	 * list instance on every call.
	 */
	private List<Class> genericOffersItemClasses = Lists.newArrayList((Class) CarsRentalByCategoryInDestinationOffer.class, InsuranceOffer.class);

	LogoOfferViewType(AbstractRecyclerFragment fragment) {
		super(fragment);
	}

	@Override
	protected List<Class> getRegisteredItemsClass() {
		return genericOffersItemClasses;
	}

	@Override
	protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
		return new LogoOfferViewHolder(view);
	}
	
	@Override
	public void innerFillHolderFromItem(OfferItem carsRentalOffer, LogoOfferViewHolder noHistoryGenericViewHolder) {
        noHistoryGenericViewHolder.fillViewFromItem(carsRentalOffer);
	}
	
	@Override
	protected String getItemContentDescription(OfferItem item) {
	    String contentDescription;
        // Only INSURANCE and CAR have a description string; any other product type is logged as a
        // handled ClassNotFoundException and gets an empty description, so the row is still bound
        // instead of failing.
        switch (item.getItemProductType()){
            case INSURANCE :
                contentDescription = getContext().getString(R.string.homCdInsuranceOffer);
                break;
            case CAR :
                contentDescription = getContext().getString(R.string.homCdCarsRentalByCategoryOffer);
                break;
            default : 
                LoggerUtils.logHandledException(LoggerUtils.getLogger(this), new ClassNotFoundException("Unknown logo item offer"));
                contentDescription = ""; 
                break;
            }
	    return contentDescription;
	}

	class LogoOfferViewHolder extends HomeItemOfferViewHolder{

        TextView titleTextView;
        TextView subTitleTextView;
        ImageView offerImageView;

        LogoOfferViewHolder(View view) {
            super(view);

            titleTextView = (TextView) view.findViewById(R.id.offerTitle);
            subTitleTextView = (TextView) view.findViewById(R.id.offerSubtitle);
            offerImageView = (ImageView) view.findViewById(R.id.offerImageView);
        }

        @Override
        protected void fillViewFromItem(OfferItem offerItem) {
            super.fillViewFromItem(offerItem);

            // Both text lines come from getSubtitle(): the title shows its formatted text and the
            // subtitle its secondary text.
            titleTextView.setText(offerItem.getSubtitle().format());
            subTitleTextView.setText(offerItem.getSubtitle().getSecondary());
            // Insurance offers show their logo and every other offer shows its picture, with
            // hom_itemoffer_placeholder passed as the placeholder drawable.
            ImageLoaderUtils.displayOpaqueImageWithTransition(
                    offerItem instanceof InsuranceOffer ? ((InsuranceOffer) offerItem).getLogo() : offerItem.getPicture(),
                    offerImageView, R.drawable.hom_itemoffer_placeholder, offerImageView.getContext(), true,
                    true);
        }

    }
}
