/*
 * Shared base for hotel and closed package offer view types: both item classes use one layout,
 * hom_itemoffer_hot_pkg, and one HotelsViewHolder. Binding passes through innerFillHolderFromItem
 * to the holder, which sets title, subtitle, stars and picture, then shows a colored rating badge
 * only for hotels with a positive rating. The box type chosen by each subclass sets the title to
 * three lines in FULLROW and one line otherwise.
 */
package com.ixnerex.home.ui.homelist.viewtypes.hotels;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.ui.StarRatingView;
import com.ixnerex.home.R;
import com.ixnerex.home.domain.ClosedPackageOffer;
import com.ixnerex.home.domain.HotelOffer;
import com.ixnerex.home.domain.OfferItem;
import com.ixnerex.home.domain.StarsOfferItem;
import com.ixnerex.home.ui.homelist.HomeItemOfferViewHolder;
import com.ixnerex.home.ui.homelist.viewtypes.HomeOfferItemsViewType;
import com.ixnerex.home.ui.homelist.viewtypes.HomeRecyclerViewType;
import com.ixnerex.home.util.ScoreFormatter;

import java.util.List;

abstract class HomeHotelsViewType extends HomeOfferItemsViewType<HomeHotelsViewType.HotelsViewHolder> {

    /**
     * Every item from these classes is cast to StarsOfferItem when bound, so each registered class
     * must implement it.
     */
    private List<Class> hotelOffersItemClasses = Lists.newArrayList(new Class[]{HotelOffer.class, ClosedPackageOffer.class});

    HomeHotelsViewType(AbstractRecyclerFragment fragment) {
        super(fragment);
    }

    @Override
    protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
        return new HotelsViewHolder(view);
    }

    @Override
    protected List<Class> getRegisteredItemsClass() {
        return hotelOffersItemClasses;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.hom_itemoffer_hot_pkg;
    }

    @Override
    public void innerFillHolderFromItem(OfferItem item, HotelsViewHolder hotelsViewHolder) {
        hotelsViewHolder.fillViewFromItem(item);
    }

    @Override
    protected String getItemContentDescription(OfferItem offerItem) {
        // Product types other than HOTEL and PACKAGE return an empty description, never null.
        String contentDescription = "";
        switch (offerItem.getItemProductType()) {
            case HOTEL:
                contentDescription = getContext().getString(R.string.homCdHotelOffer);
                break;
            case PACKAGE:
                contentDescription = getContext().getString(R.string.homCdClosedPackageOffer);
                break;
            default:
                break;
        }
        return contentDescription;
    }

    class HotelsViewHolder extends HomeItemOfferViewHolder {

        TextView title;
        TextView subtitle;
        ImageView image;
        TextView rating;
        StarRatingView stars;

        HotelsViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.offerTitle);
            subtitle = (TextView) itemView.findViewById(R.id.offerSubtitle);
            image = (ImageView) itemView.findViewById(R.id.offerImageView);
            rating = (TextView) itemView.findViewById(R.id.offerRating);
            stars = (StarRatingView) itemView.findViewById(R.id.offerStars);
        }

        @Override
        protected void fillViewFromItem(OfferItem item) {
            super.fillViewFromItem(item);
            title.setText(item.getSubtitle().format());
            // FULLROW boxes allow up to 3 title lines; FULLCOL and SINGLE allow 1.
            title.setMaxLines(getBoxType() == HomeRecyclerViewType.BoxType.FULLROW ? 3 : 1);
            subtitle.setText(item.getSubtitle().getSecondary());
            stars.setStars(((StarsOfferItem) item).getStars());
            loadImage(image, item.getPicture());
            // Holders are recycled, so the badge is hidden explicitly for packages and unrated
            // hotels; otherwise a previous item's rating would stay visible.
            if (item instanceof HotelOffer && hasRating((HotelOffer) item)) {
                setRating(((HotelOffer) item).getRating());
            } else {
                rating.setVisibility(View.GONE);
            }
        }

        private boolean hasRating(HotelOffer hotel) {
            // A rating of 0 or below counts as no rating.
            return hotel.getRating() > 0;
        }

        /**
         * Thresholds are checked from the top down: 9.5 gets homRatingColor1, 7.0 gets
         * homRatingColor2, 5.0 gets homRatingColor3, and anything under 5, such as 4.2, keeps
         * homRatingColor4.
         */
        public void setRating(float score) {

            int colorId = R.color.homRatingColor4;
            if (score >= 9.0F) {
                colorId = R.color.homRatingColor1;
            } else if (score >= 7.0F) {
                colorId = R.color.homRatingColor2;
            } else if (score >= 5.0F) {
                colorId = R.color.homRatingColor3;
            }
            rating.setText(ScoreFormatter.format(score));
            // SRC_IN keeps the badge background's shape and replaces its color with the chosen
            // one.
            rating.getBackground().setColorFilter(ContextCompat.getColor(getContext(), colorId), PorterDuff.Mode.SRC_IN);
            // Undoes the GONE set when this recycled holder last showed an item without a rating.
            rating.setVisibility(View.VISIBLE);

        }
    }
}
