/*
 * Holds the views of one promotion card in a RecyclerView row. They are looked up once when the
 * holder is built, so binding code can set text, images and visibility without searching the view
 * tree again. The fields are package-private and final, so code in the same package reads them
 * directly.
 */
package com.ixnerex.promotions.ui.list.viewtypes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.promotions.R;

class PromotionsViewHolder extends RecyclerView.ViewHolder {

    final TextView mainTitle;
    final TextView mainSubtitle;
    final ImageView mainImage;
    final ImageView productTypeImage;
    final LinearLayout periodAndSoldOutLabelContainer;
    final TextView promotionPeriodInfo;

    final TextView priceDisplayedMessage;
    final TextView priceDisplayedInfo;
    final TextView bestPriceMask;
    final TextView bestPrice;
    final TextView basePrice;
    final TextView basePriceMask;
    final TextView discountPercentage;
    final TextView paymentDescription;
    final TextView soldOutLegend;

    final RelativeLayout cardHeader;

    final RelativeLayout priceContainer;
    final LinearLayout paymentDescriptionContainer;
    final ImageView priceContainerCreditCardImg;

    /**
     * Every lookup is cast to a specific widget type, so the row layout must give each id that
     * type, or a ClassCastException is thrown here. An id missing from the layout leaves its field
     * null, and code that binds it later will fail. RecyclerView reuses holders for other rows, so
     * these references outlive any single item and must be fully rebound for each position.
     */
    PromotionsViewHolder(View itemView) {
        super(itemView);

        mainTitle = (TextView) itemView.findViewById(R.id.promoProductTitle);
        mainSubtitle = (TextView) itemView.findViewById(R.id.promoProductSubtitle);
        mainImage = (ImageView) itemView.findViewById(R.id.promoProductImage);
        productTypeImage = (ImageView) itemView.findViewById(R.id.promoProductTypeImage);
        periodAndSoldOutLabelContainer = (LinearLayout) itemView.findViewById(R.id.promoPeriodAndSoldOutLabelContainer);
        promotionPeriodInfo = (TextView) itemView.findViewById(R.id.promoPeriodInfo);

        priceDisplayedMessage = (TextView) itemView.findViewById(R.id.promoPriceDisplayedMessage);
        priceDisplayedInfo = (TextView) itemView.findViewById(R.id.promoPriceDisplayedInfo);
        bestPriceMask = (TextView) itemView.findViewById(R.id.promoBestPriceMask);
        bestPrice = (TextView) itemView.findViewById(R.id.promoBestPrice);
        basePrice = (TextView) itemView.findViewById(R.id.promoBasePrice);
        basePriceMask = (TextView) itemView.findViewById(R.id.promoBasePriceMask);
        discountPercentage = (TextView) itemView.findViewById(R.id.promoDiscountPercentage);
        paymentDescription = (TextView) itemView.findViewById(R.id.promoPaymentDescription);
        soldOutLegend = (TextView) itemView.findViewById(R.id.promoSoldOutLegend);

        cardHeader = (RelativeLayout) itemView.findViewById(R.id.promoCampaignCardHeader);
        priceContainer = (RelativeLayout) itemView.findViewById(R.id.promoPriceContainer);
        paymentDescriptionContainer = (LinearLayout) itemView.findViewById(R.id.promoPaymentDescriptionContainer);
        priceContainerCreditCardImg = (ImageView) itemView.findViewById(R.id.promoPriceContainerCreditCardImg);
    }
}
