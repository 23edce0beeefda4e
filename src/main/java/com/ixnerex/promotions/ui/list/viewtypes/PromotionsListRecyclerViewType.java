/*
 * Shared base for the promotion list rows. It fills the card views that every product has and
 * handles prices, the main image, sold-out styling and the entry animation. It leaves the item
 * class, holder creation and tap handling to the car, flight and hotel subclasses. Subclasses call
 * fillCommonFields first and then set their own views, sometimes overwriting what it set. The
 * animation state lastPosition is shared by every row that one instance binds.
 */
package com.ixnerex.promotions.ui.list.viewtypes;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.LandingSalesCampaign;

abstract class PromotionsListRecyclerViewType<ITEM, HOLDER extends PromotionsViewHolder> extends RecyclerViewType<ITEM, HOLDER> {

    /**
     * Alpha for the price, header and payment areas: fully opaque normally, 60% opaque when the
     * promotion is sold out.
     */
    private static final int   BASE_ALPHA     = 1;
    private static final float SOLD_OUT_ALPHA = 0.6f;

    private final AbstractRecyclerFragment abstractRecyclerFragment;
    /**
     * Highest adapter position animated so far. Starting at 2 means positions 0 to 2 never
     * animate, and each later row animates only the first time it passes this mark.
     */
    private int                            lastPosition       = 2;

    PromotionsListRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
        this.abstractRecyclerFragment = abstractRecyclerFragment;
    }

    void fillCommonFields(LandingSalesCampaign promotion, PromotionsViewHolder holder) {

        holder.mainTitle.setText(promotion.getProduct().getTitle());

        String mainSubtitle = promotion.getProduct().getSubtitle();
        if (StringUtils.isNotBlank(mainSubtitle)) {
            holder.mainSubtitle.setText(mainSubtitle);
            holder.mainSubtitle.setVisibility(View.VISIBLE);
        } else {
            holder.mainSubtitle.setVisibility(View.GONE);
        }

        String rangeDates = promotion.getPromotionPeriodInfo();
        if (StringUtils.isNotBlank(rangeDates)) {
            holder.promotionPeriodInfo.setText(rangeDates);
            holder.periodAndSoldOutLabelContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the period row's space. setPromotionAvailability can later make this
            // container visible again for a sold-out promotion.
            holder.periodAndSoldOutLabelContainer.setVisibility(View.INVISIBLE);
        }

        String paymentDescription = promotion.getPaymentDescription();
        if (StringUtils.isNotBlank(paymentDescription)) {
            holder.paymentDescription.setText(paymentDescription);
            holder.priceContainerCreditCardImg.setVisibility(View.VISIBLE);
            holder.paymentDescriptionContainer.setVisibility(View.VISIBLE);
        } else {
            int color = R.color.bkgDestinationMessage;
            holder.paymentDescriptionContainer.setVisibility(View.GONE);
            holder.paymentDescriptionContainer.setBackgroundResource(color);
        }

        holder.priceDisplayedMessage.setText(promotion.getDisplayedPriceMessage());
        holder.priceDisplayedInfo.setText(promotion.getDisplayedProductInfo());


        String discountPercentage = promotion.getPromoDiscountPercentage();
        if (StringUtils.isNotBlank(discountPercentage)) {
            holder.discountPercentage.setText(discountPercentage);
            holder.discountPercentage.setVisibility(View.VISIBLE);
        } else {
            holder.discountPercentage.setVisibility(View.GONE);
        }

        setPromotionPrices(holder, promotion);

        String imageUrl = promotion.getProduct().getMainPicture();

        if (StringUtils.isNotBlank(imageUrl)) {
            // The URL gets a size built from the product image dimensions before loading, with a
            // placeholder shown during the transition. A blank URL shows a fixed default drawable
            // instead.
            imageUrl = appendImageSizeToUrl(imageUrl);
            ImageLoaderUtils.displayOpaqueImageWithTransition(imageUrl, holder.mainImage, R.drawable.prm_default_placeholder, getContext(), true, true);
        } else {
            holder.mainImage.setImageResource(R.drawable.hotel_tomorrow_default);
        }

        // Availability is set after the period and discount fields. For a sold-out promotion, its
        // GONE settings therefore override what was set above.
        setPromotionAvailability(promotion, holder);

        setAnimation(holder.itemView, holder.getAdapterPosition());
    }

    private void setPromotionPrices(PromotionsViewHolder holder, LandingSalesCampaign promotion) {

        // The best price falls back to the base price when blank, and when the two are equal the
        // base price is dropped. Example: base "500" and best "400" show 400 with 500 struck
        // through; base "500" and blank best show only 500.
        String basePrice = promotion.getBasePrice();
        String bestPrice = promotion.getBestPrice();
        bestPrice = StringUtils.isNotBlank(bestPrice) ? bestPrice : basePrice;

        if (StringUtils.equal(bestPrice, basePrice)) {
            basePrice = null;
        }

        holder.bestPrice.setText(bestPrice);
        holder.bestPriceMask.setText(promotion.getPriceMask());

        if (StringUtils.isNotBlank(basePrice)) {
            holder.basePrice.setText(basePrice);
            holder.basePrice.setVisibility(View.VISIBLE);
            // OR-ing adds strike-through while keeping the view's other paint flags.
            holder.basePrice.setPaintFlags(holder.basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.basePriceMask.setText(promotion.getPriceMask());
            holder.basePriceMask.setVisibility(View.VISIBLE);
            holder.basePriceMask.setPaintFlags(holder.basePriceMask.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.basePrice.setVisibility(View.GONE);
            holder.basePriceMask.setVisibility(View.GONE);
        }
    }

    private String appendImageSizeToUrl(String url) {
        // Reads the image size resources in pixels, passes them through
        // ScreenUtils.convertPixelsToDp, and uses the results as the width and height for the
        // sized image URL.
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.prmProductImgHeight);
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.prmProductImgWidth);

        height = ScreenUtils.convertPixelsToDp(height, getContext());
        width = ScreenUtils.convertPixelsToDp(width, getContext());

        return ImageLoaderUtils.buildImageURLWithSize(url, width, height);

    }

    private void setPromotionAvailability(LandingSalesCampaign promotion, PromotionsViewHolder holder) {
        // Sold-out dims the price, header and payment areas, hides the discount and period text,
        // and shows the sold-out label. This forces the period container visible even when the
        // period text was blank.
        if (promotion.isSoldOut()) {

            holder.priceContainer.setAlpha(SOLD_OUT_ALPHA);
            holder.cardHeader.setAlpha(SOLD_OUT_ALPHA);
            holder.paymentDescriptionContainer.setAlpha(SOLD_OUT_ALPHA);
            holder.discountPercentage.setVisibility(View.GONE);
            holder.promotionPeriodInfo.setVisibility(View.GONE);
            holder.periodAndSoldOutLabelContainer.setVisibility(View.VISIBLE);
            holder.soldOutLegend.setVisibility(View.VISIBLE);

        } else {

            // This branch restores full alpha, the period text and the hidden label, because a
            // holder may last have shown a sold-out promotion.
            holder.priceContainer.setAlpha(BASE_ALPHA);
            holder.cardHeader.setAlpha(BASE_ALPHA);
            holder.paymentDescriptionContainer.setAlpha(BASE_ALPHA);
            holder.soldOutLegend.setVisibility(View.GONE);
            holder.promotionPeriodInfo.setVisibility(View.VISIBLE);

        }
    }

    private void setAnimation(View viewToAnimate, int position) {

        // Only rows at a position above every earlier animated one slide up. With lastPosition 5,
        // binding position 6 animates and raises it to 6, while rebinding 4 clears any animation
        // still on the view.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        } else {
            viewToAnimate.clearAnimation();
        }

    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.prm_promotions_list_base_row;
    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return abstractRecyclerFragment;
    }

}
