/*
 * Renders one destination service as a tappable card inside the map's pager and reports taps to
 * its parent fragment. newInstance stores the service directly on the instance, and
 * onSaveInstanceState and onCreate carry it through a Bundle so a recreated page still has it.
 * onViewCreated binds every view, then setView fills them, choosing for each block whether to
 * show, hide or collapse it based on which optional parts the service has. When there is no review
 * data, showInfoPriority fills the spare row with the first available of cancellation info, reason
 * why or highlighted reason why.
 */
package com.ixnerex.ticketstours.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.ui.ShoppingUIUtils;
import com.ixnerex.shopping.ui.ShpRibbonDiscountView;
import com.ixnerex.shopping.ui.TextViewStrokeThrough;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.shopping.util.ShoppingStringsUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.ReasonWhy;
import com.ixnerex.ticketstours.utils.TicketsResourcesLocator;
import com.ixnerex.ticketstours.utils.TicketsToursPromotionUtils;

public class DestinationServiceMapItem extends AbstractFragment {

    /**
     * Bundle key under which the service is saved and restored across recreation.
     */
    private static final String DESTINATION_SERVICE = "DestinationService";

    private DestinationService destinationService;
    /**
     * Set in onAttach from the parent fragment; card taps are forwarded here.
     */
    private DestinationServiceMapItemInterface callBack;

    private ImageView image;
    /**
     * Size token built in onCreate from the card's maximum width and height and applied to the
     * image URL in setView.
     */
    private String imageSize;
    private TextView destinationName;
    private TextView rating;
    private TextView ratingText;
    private TextView ratingTotalComments;
    private TextView duration;
    private ImageView durationIcon;
    private TextView distance;
    private TextView mask;
    private TextView price;
    private View ratingLayout;
    private View reasonWhyLayout;
    private ImageView reasonWhyIcon;
    private TextView reasonWhyText;
    private View cardView;
    private ShpRibbonDiscountView ribbonDiscountView;
    private TextViewStrokeThrough fullPrice;
    private TicketsResourcesLocator ticketsResourcesLocator;

    /**
     * The service is held as a field rather than in arguments, so it survives recreation only
     * through onSaveInstanceState.
     */
    public static DestinationServiceMapItem newInstance(DestinationService destinationService) {
        DestinationServiceMapItem markerDetailFragment = new DestinationServiceMapItem();
        markerDetailFragment.setDestinationService(destinationService);
        return markerDetailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a parent fragment implementing DestinationServiceMapItemInterface; a
        // parent fragment that does not implement it makes this cast throw ClassCastException.
        callBack = (DestinationServiceMapItemInterface) getParentFragment();
    }

    private void setDestinationService(DestinationService destinationService) {
        this.destinationService = destinationService;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_map_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both are prepared before onViewCreated, because setView needs the image size and
        // setReasonWhy needs the locator.
        ticketsResourcesLocator = new TicketsResourcesLocator();
        imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(
                R.dimen.tktMapItemMaxWidth),
                getContext().getResources().getDimension(R.dimen.tktMapItemMaxHeight), getActivity());
        // On recreation the framework builds the fragment without newInstance, so the service is
        // read back from the saved state; on first creation the field already holds what
        // newInstance set.
        if (savedInstanceState != null) {
            this.destinationService = (DestinationService) savedInstanceState.getSerializable(DESTINATION_SERVICE);
        }
    }

    @Override
    public boolean shouldHideAppBar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        image = findView(R.id.image);
        destinationName = findView(R.id.destinationServiceName);
        rating = findView(R.id.rating);
        ratingText = findView(R.id.ratingText);
        ratingTotalComments = findView(R.id.ratingTotalComments);
        durationIcon = findView(R.id.durationIcon);
        duration = findView(R.id.duration);
        distance = findView(R.id.distance);
        mask = findView(R.id.mask);
        price = findView(R.id.price);
        ratingLayout = findView(R.id.ratingLayout);
        reasonWhyLayout = findView(R.id.reasonWhyLayout);
        reasonWhyIcon = findView(R.id.reasonWhyIcon);
        reasonWhyText = findView(R.id.reasonWhyText);
        cardView = findView(R.id.cardView);
        ribbonDiscountView = findView(R.id.ribbonDiscount);
        fullPrice = findView(R.id.fullPrice);

        // Runs only after every view reference above is bound, since setView writes to all of
        // them.
        setView();
    }

    private void setView() {

        // Only the first image URL is used, resized with imageSize; with no images the placeholder
        // drawable is set directly.
        if (!destinationService.getImagesUrls().isEmpty()) {
            String imageUrl = ShoppingImageUtils.getUrlWithSize(destinationService.getImagesUrls().get(0), imageSize);
            ImageLoaderUtils.displayOpaqueImage(imageUrl, image, R.drawable.shp_image_placeholder, null, true, true);
        } else {
            image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shp_image_placeholder));
        }

        destinationName.setText(destinationService.getName());

        // intValue drops the fraction, so a best price of 149.90 is formatted from 149; the
        // currency mask goes in its own view.
        price.setText(Utils.formatPrice(destinationService.getPrice().getBest().intValue()));
        mask.setText(destinationService.getPrice().getCurrency().getMask());

        // With no destination location the distance view is removed from the layout instead of
        // showing empty text.
        if (destinationService.getDestinationLocation() != null) {
            distance.setText(destinationService.getDestinationLocation().getDistanceFromUserLabel());
        } else {
            distance.setVisibility(View.GONE);
        }

        // A base price is shown in the strike-through view as the currency mask, a space and the
        // formatted integer part of the base price; without one that view is removed.
        if (destinationService.getPrice().hasBase()) {
            fullPrice.setVisibility(View.VISIBLE);
            String fullPriceText = destinationService.getPrice().getCurrency().getMask() + " " + Utils.formatPrice(destinationService.getPrice().getBase().intValue());
            fullPrice.setText(fullPriceText);
        } else {
            fullPrice.setVisibility(View.GONE);
        }

        // The discount ribbon appears only for services with a promotion; its text is the
        // formatted discount percentage of the price.
        if (destinationService.getPromotion() != null) {
            ribbonDiscountView.setVisibility(View.VISIBLE);

            // A pig deal in the applied context gets the blue palette color and the ribbon icon;
            // any other promotion gets green and no icon.
            ribbonDiscountView.setRibbonBackgroundColor(TicketsToursPromotionUtils.hasPigDeal(destinationService.getAppliedContext())
                    ? R.color.evaPaletteBlue3 : R.color.evaPaletteGreen3);

            if (TicketsToursPromotionUtils.hasPigDeal(destinationService.getAppliedContext())) {
                ribbonDiscountView.showRibbonIcon();
            } else {
                ribbonDiscountView.hideRibbonIcon();
            }
            ribbonDiscountView.setRibbonText(ShoppingStringsUtils.formateDiscountPercentage(destinationService.getPrice().getDiscountPercentage()));

        } else {
            ribbonDiscountView.setVisibility(View.GONE);
        }

        // When there is no duration, the text and its icon become INVISIBLE rather than GONE, so
        // they keep their space and the rest of the card does not shift.
        if (destinationService.getDurationDescription() != null) {
            duration.setText(destinationService.getDurationShortDescription());
        } else {
            duration.setVisibility(View.INVISIBLE);
            durationIcon.setVisibility(View.INVISIBLE);
        }

        // The rating badge's background color is picked from the rating value, and the review
        // message and comment count fill the row beside it.
        if (destinationService.getReviewInformation() != null) {
            rating.setBackgroundColor(ResourcesCompat
                    .getColor(getContext().getResources(), ShoppingUIUtils.getRatingColorResId(destinationService.getReviewInformation().getRating()), null));
            rating.setText(String.valueOf(destinationService.getReviewInformation().getRating()));
            ratingText.setText(destinationService.getReviewInformation().getReviewMessage());
            ratingTotalComments.setText(destinationService.getReviewInformation().getTotalCommentsShortDescription());
        } else {
            // Without reviews the rating row collapses and the reason-why row is filled instead;
            // when reviews exist, the reason-why row is left as the layout declares it.
            ratingLayout.setVisibility(View.GONE);
            showInfoPriority(reasonWhyLayout, reasonWhyText, reasonWhyIcon);
        }

        // A tap anywhere on the card passes this card's service to the parent through callBack.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onItemClick(destinationService);
            }
        });
    }

    /**
     * Picks one message by priority: cancellation info, then reason why, then highlighted reason
     * why; with none of them the row is hidden. Cancellation info is shown as text only, in green
     * on the black palette color, with the icon hidden.
     */
    private void showInfoPriority(View layout, TextView textView, ImageView imageView) {
        if (destinationService.getCancellationInfo() != null) {
            layout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView.setText(destinationService.getCancellationInfo());
            textView.setTextColor(getResources().getColor(R.color.evaPaletteGreen4));
            textView.setBackgroundColor(getResources().getColor(R.color.evaPaletteBlack1));
        } else if (destinationService.getReasonWhy() != null) {
            setReasonWhy(destinationService.getReasonWhy(), layout, textView, imageView);
        } else if (destinationService.getHighlightedReasonWhy() != null) {
            setReasonWhy(destinationService.getHighlightedReasonWhy(), layout, textView, imageView);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a reason-why label in dark text on a transparent background, setting both colors
     * explicitly rather than relying on layout defaults. The icon is looked up from the reason's
     * image id; a resource id of 0 means no drawable matched, so the image is left untouched and
     * hidden.
     */
    private void setReasonWhy(ReasonWhy reasonWhy, View layout, TextView textView, ImageView imageView) {
        layout.setVisibility(View.VISIBLE);
        textView.setText(reasonWhy.getLabel());
        textView.setTextColor(getResources().getColor(R.color.evaPaletteBlack6));
        textView.setBackgroundColor(getResources().getColor(R.color.transparent));
        int resourceId = ticketsResourcesLocator.getReasonWhyResourceId(reasonWhy.getImageId());
        if (resourceId != 0) {
            imageView.setImageResource(resourceId);
        }
        imageView.setVisibility(resourceId == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the service so onCreate can restore it after the fragment is recreated.
        outState.putSerializable(DESTINATION_SERVICE, destinationService);
    }

    /**
     * Implemented by the parent fragment that hosts these cards; onAttach casts the parent to it.
     */
    public interface DestinationServiceMapItemInterface {
        void onItemClick(DestinationService destinationService);
    }
}
