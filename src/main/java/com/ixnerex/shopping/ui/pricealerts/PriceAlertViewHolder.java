/*
 * Holds references to the views of one price alert card for a RecyclerView adapter.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.shopping.ui.StarRatingView;

public class PriceAlertViewHolder extends RecyclerView.ViewHolder {

    public TextView alertHeader;
    public TextView alertHeaderSecond;
    public TextView alertMonth;
    public TextView alertDuration;
    public TextView alertMonthCaption;
    public TextView alertPriceCaption;
    public TextView alertPrice;
    public TextView alertDurationInfo;
    public TextView alertMonthInfo;
    public StarRatingView rating;
    public ImageView alertImage;
    public ImageView alertProductIcon;
    public FrameLayout cardViewContainer;
    public ViewGroup alertPriceView;
    public ImageView alertHeaderImage;

    /**
     * Only passes the item view to the base class, so every public field stays null until it is
     * assigned after construction.
     */
    public PriceAlertViewHolder(View itemView) {
        super(itemView);
    }

}
