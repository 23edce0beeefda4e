/*
 * Binds each DestinationService to one card row of a RecyclerView list and forwards row clicks to
 * an OnClickItemListener. The constructor works out one image size from the activity's item
 * dimensions, createViewHolderFromView caches every child view in a DestinationServiceViewHolder,
 * and fillHolderFromItem fills those views for whichever item the row now shows. Because holders
 * are recycled, every optional part is either filled or hidden on each bind, so nothing from a
 * previous item remains. Several private helpers decide which optional parts are visible: the
 * promotion ribbon, the full price, the rating, the detail line, duration and distance, and the
 * payment note.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.ui.ShoppingUIUtils;
import com.ixnerex.shopping.ui.ShpRibbonDiscountView;
import com.ixnerex.shopping.ui.TextViewStrokeThrough;
import com.ixnerex.shopping.util.ScoreFormatter;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationLocation;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.ReasonWhy;
import com.ixnerex.ticketstours.utils.TicketsResourcesLocator;
import com.ixnerex.ticketstours.utils.TicketsToursPromotionUtils;

public class DestinationServiceRecyclerViewType extends RecyclerViewType<DestinationService, DestinationServiceRecyclerViewType.DestinationServiceViewHolder> {

    private TicketsResourcesLocator ticketsResourcesLocator;
    private OnClickItemListener listener;
    /**
     * Worked out once in the constructor and reused for the first image URL of every bound item,
     * so the size is not recomputed per row.
     */
    private String imageSize;
    private AbstractRecyclerFragment fragment;

    /**
     * The fragment must already be attached to an activity, because its resources are read here
     * and the whole row layout depends on the resulting size.
     */
    public DestinationServiceRecyclerViewType(AbstractRecyclerFragment fragment, OnClickItemListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.ticketsResourcesLocator = new TicketsResourcesLocator();
        // getDimension returns pixels for the current screen, so the image size follows the device
        // density.
        float maxImageWidth = fragment.getActivity().getResources().getDimension(R.dimen.tktItemMaxWidth);
        float maxImageHeight = fragment.getActivity().getResources().getDimension(R.dimen.tktItemMaxHeight);
        imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(maxImageWidth, maxImageHeight, fragment.getActivity());
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.tkt_list_item;
    }

    @Override
    protected Class<DestinationService> getItemClass() {
        return DestinationService.class;
    }

    @Override
    public void onItemSelected(DestinationService item, View view) {
        // Only the item reaches the listener; the clicked view is dropped.
        listener.onItemSelected(item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View viewHolderView) {
        // Each child view is looked up once per holder, so fillHolderFromItem can run on every
        // rebind without searching the view tree again.
        DestinationServiceViewHolder holder = new DestinationServiceViewHolder(viewHolderView);
        holder.name = (TextView) this.findView(viewHolderView, R.id.destinationServiceName);
        holder.cardView = (CardView) findView(viewHolderView, R.id.tktCardView);
        holder.image = (ImageView) findView(viewHolderView, R.id.image);
        holder.favButton = (ImageView) findView(viewHolderView, R.id.favButton);
        holder.ratingLayout = findView(viewHolderView, R.id.ratingLayout);
        holder.rating = (TextView) findView(viewHolderView, R.id.rating);
        holder.ratingText = (TextView) findView(viewHolderView, R.id.ratingText);
        holder.reviews = (TextView) findView(viewHolderView, R.id.cantReviews);
        holder.detailLayout = findView(viewHolderView, R.id.detailLayout);
        holder.detailText = (TextView) findView(viewHolderView, R.id.detailText);
        holder.detailIcon = (ImageView) findView(viewHolderView, R.id.detailIcon);
        holder.durationDistanceLayout = findView(viewHolderView, R.id.durationDistanceLayout);
        holder.durationIcon = (ImageView) findView(viewHolderView, R.id.durationIcon);
        holder.duration = (TextView) findView(viewHolderView, R.id.duration);
        holder.distance = (TextView) findView(viewHolderView, R.id.distance);
        holder.itemContainer = findView(viewHolderView, R.id.itemsContainer);
        holder.fullPrice = (TextViewStrokeThrough) findView(viewHolderView, R.id.fullPrice);
        holder.fullPriceLayout = findView(viewHolderView, R.id.fullPriceLayout);
        holder.price = (TextView) findView(viewHolderView, R.id.price);
        holder.currency = (TextView) findView(viewHolderView, R.id.currency);
        holder.priceDescription = (TextView) findView(viewHolderView, R.id.priceDescription);
        holder.paymentCreditCardLayout = findView(viewHolderView, R.id.paymentCreditCardLayout);
        holder.paymentCreditCard = (TextView) findView(viewHolderView, R.id.paymentCreditCard);
        holder.crossSellingDiscount = (ShpRibbonDiscountView) findView(viewHolderView, R.id.tktCrossDiscount);
        return holder;
    }

    @Override
    public void fillHolderFromItem(DestinationService item, DestinationServiceViewHolder viewHolder) {
        // The medium typeface span covers the whole name, from 0 to its length.
        SpannableString name = SpannableString.valueOf(item.getName());
        name.setSpan(new TypefaceSpan("sans-serif-medium"), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.name.setText(name);
        // Only the first image URL is shown. Both branches set the image, so a recycled row never
        // keeps the previous item's picture.
        if (!item.getImagesUrls().isEmpty()) {
            String url = ShoppingImageUtils.getUrlWithSize(item.getImagesUrls().get(0), imageSize);
            ImageLoaderUtils.displayOpaqueImage(url, viewHolder.image,
                    R.drawable.shp_image_placeholder, null, true, true);
        } else {
            viewHolder.image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shp_image_placeholder));
        }
        // A pig deal shows the promotion text as it is, on blue with the pig icon. Any other
        // promotion is split by getPromotionWithStyle around the currency mask and shown on green
        // without an icon. Each branch sets the icon's state because the ribbon view is reused
        // between items.
        if (item.getPromotion() != null) {
            viewHolder.crossSellingDiscount.setVisibility(View.VISIBLE);
            if (TicketsToursPromotionUtils.hasPigDeal(item.getAppliedContext())) {
                viewHolder.crossSellingDiscount.setRibbonText(item.getPromotion());
                viewHolder.crossSellingDiscount.setRibbonBackgroundColor(R.color.evaPaletteBlue3);
                viewHolder.crossSellingDiscount.setRibbonIcon(R.drawable.shp_cross_selling_banner_pig);
                viewHolder.crossSellingDiscount.showRibbonIcon();
            } else {
                viewHolder.crossSellingDiscount.setRibbonText(getPromotionWithStyle(item.getPromotion(), item.getPrice().getCurrency().getMask()));
                viewHolder.crossSellingDiscount.setRibbonBackgroundColor(R.color.evaPaletteGreen3);
                viewHolder.crossSellingDiscount.hideRibbonIcon();
            }
        } else {
            viewHolder.crossSellingDiscount.setVisibility(View.GONE);
        }
        viewHolder.priceDescription.setText(item.getPrice().getDescription());
        // intValue drops any fraction before formatting, so a best price of 99.9 is formatted from
        // 99.
        viewHolder.price.setText(Utils.formatPrice(item.getPrice().getBest().intValue()));
        viewHolder.currency.setText(item.getPrice().getCurrency().getMask());
        // Distance is cleared to an empty string rather than hidden; its visibility depends only
        // on the surrounding durationDistanceLayout.
        if (item.getDestinationLocation() != null) {
            viewHolder.distance.setText(hasDistanceFromUser(item.getDestinationLocation()) ? item.getDestinationLocation().getDistanceFromUser() : "");
        } else {
            viewHolder.distance.setText("");
        }
        // The duration text and its icon are shown or hidden together.
        if (item.getDurationDescription() != null) {
            viewHolder.duration.setText(item.getDurationDescription());
            viewHolder.duration.setVisibility(View.VISIBLE);
            viewHolder.durationIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.duration.setVisibility(View.GONE);
            viewHolder.durationIcon.setVisibility(View.GONE);
        }
        // Uses the same test as hasInfoToShow, so the row drops the whole duration/distance strip
        // when neither value exists.
        viewHolder.durationDistanceLayout.setVisibility(hasDistanceOrDuration(item) ? View.VISIBLE : View.GONE);
        if (item.getPrice().hasBase()) {
            viewHolder.fullPriceLayout.setVisibility(View.VISIBLE);
            // The struck-through original price is the currency mask, a space, and the formatted
            // base; for example the mask "$" with a base of 120 gives "$ " followed by the
            // formatted 120.
            String fullPrice = item.getPrice().getCurrency().getMask() + " " + Utils.formatPrice(item.getPrice().getBase().intValue());
            viewHolder.fullPrice.setText(fullPrice);
        } else {
            viewHolder.fullPriceLayout.setVisibility(View.GONE);
        }
        // Review information takes precedence over the detail line: when a rating is shown the
        // detail layout is always hidden, and only without reviews does showInfoPriority choose
        // what goes there.
        if (item.getReviewInformation() != null) {
            viewHolder.ratingLayout.setVisibility(View.VISIBLE);
            viewHolder.reviews.setText(item.getReviewInformation().getTotalCommentsDescription());
            viewHolder.rating.setText(ScoreFormatter.format(item.getReviewInformation().getRating()));
            viewHolder.rating.setBackgroundColor(ResourcesCompat.getColor(getContext().getResources(),
                    ShoppingUIUtils.getRatingColorResId(item.getReviewInformation().getRating()), null));
            viewHolder.ratingText.setText(item.getReviewInformation().getReviewMessage());
            viewHolder.detailLayout.setVisibility(View.GONE);
        } else {
            viewHolder.ratingLayout.setVisibility(View.GONE);
            showInfoPriority(item, viewHolder.detailLayout, viewHolder.detailText, viewHolder.detailIcon);
        }
        // The items container stays visible whenever at least one of its parts could have content.
        // It also counts reason-why data that is not drawn when reviews take precedence.
        viewHolder.itemContainer.setVisibility(hasInfoToShow(item) ? View.VISIBLE : View.GONE);
        if (item.getPaymentDescription() != null) {
            viewHolder.paymentCreditCardLayout.setVisibility(View.VISIBLE);
            viewHolder.paymentCreditCard.setText(item.getPaymentDescription());
        } else {
            viewHolder.paymentCreditCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True if any of the reviews, cancellation info, either reason why, duration or distance
     * exists; any one of them is enough.
     */
    private boolean hasInfoToShow(DestinationService item) {
        return item.getReviewInformation() != null || item.getCancellationInfo() != null ||
                item.getHighlightedReasonWhy() != null || item.getReasonWhy() != null ||
                hasDistanceOrDuration(item);
    }

    /**
     * A location without a distance counts the same as no location at all.
     */
    private boolean hasDistanceOrDuration(DestinationService item) {
        return item.getDurationDescription() != null || hasDistanceFromUser(item.getDestinationLocation());
    }

    private boolean hasDistanceFromUser(DestinationLocation destinationLocation) {
        return destinationLocation != null && destinationLocation.getDistanceFromUser() != null;
    }

    /**
     * Splits the promotion at the first occurrence of the mask: the text before it gets a regular
     * typeface and the text from the mask to the end gets medium. For "Save $ 20" with the mask
     * "$", indexOf gives 5, so 0–5 is regular and 5–9 is medium. Without the mask, the whole text
     * is medium.
     */
    private SpannableString getPromotionWithStyle(String promotion, String mask) {
        SpannableString result = new SpannableString(promotion);
        if(promotion.contains(mask)){
            // SPAN_EXCLUSIVE_INCLUSIVE lets text added right at a span's end take that span's
            // typeface.
            result.setSpan(new TypefaceSpan("sans-serif-regular"), 0, promotion.indexOf(mask), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            result.setSpan(new TypefaceSpan("sans-serif-medium"), promotion.indexOf(mask), result.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            result.setSpan(new TypefaceSpan("sans-serif-medium"), 0, result.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    /**
     * Fills the detail line with the first item that exists, in this order: cancellation info
     * (text only, icon hidden), then the reason why, then the highlighted reason why. If none
     * exists the line is hidden.
     */
    private void showInfoPriority(DestinationService item, View detailLayout, TextView detailText, ImageView detailIcon) {
        if (item.getCancellationInfo() != null) {
            detailLayout.setVisibility(View.VISIBLE);
            detailIcon.setVisibility(View.GONE);
            detailText.setText(item.getCancellationInfo());
        } else if (item.getReasonWhy() != null) {
            setReasonWhy(item.getReasonWhy(), detailLayout, detailText, detailIcon);
        } else if (item.getHighlightedReasonWhy() != null) {
            setReasonWhy(item.getHighlightedReasonWhy(), detailLayout, detailText, detailIcon);
        } else {
            detailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The locator maps the reason's image id to a drawable resource and returns 0 when there is
     * none. In that case the old image is left on the view but hidden, so only the label shows.
     */
    private void setReasonWhy(ReasonWhy reasonWhy, View detailLayout, TextView detailText, ImageView detailIcon) {
        detailLayout.setVisibility(View.VISIBLE);
        detailText.setText(reasonWhy.getLabel());
        int reasonWhyResourceId = ticketsResourcesLocator.getReasonWhyResourceId(reasonWhy.getImageId());
        if (reasonWhyResourceId != 0) {
            detailIcon.setImageResource(reasonWhyResourceId);
        }
        detailIcon.setVisibility(reasonWhyResourceId == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Gives the base class the fragment passed to the constructor; it is never reassigned, so this
     * returns that same instance.
     */
    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    /**
     * Package-private fields, each assigned once in createViewHolderFromView and then rewritten on
     * every bind in fillHolderFromItem.
     */
    public static class DestinationServiceViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView name;
        ImageView image;
        ImageView favButton;
        View itemContainer;
        View ratingLayout;
        TextView rating;
        TextView ratingText;
        TextView reviews;
        View detailLayout;
        TextView detailText;
        ImageView detailIcon;
        View durationDistanceLayout;
        ImageView durationIcon;
        TextView duration;
        TextView distance;
        TextViewStrokeThrough fullPrice;
        View fullPriceLayout;
        TextView price;
        TextView currency;
        TextView priceDescription;
        View paymentCreditCardLayout;
        TextView paymentCreditCard;
        ShpRibbonDiscountView crossSellingDiscount;

        public DestinationServiceViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Receives the selected item when a row is clicked; onItemSelected calls it with no view.
     */
    public interface OnClickItemListener {
        void onItemSelected(DestinationService item);
    }
}
