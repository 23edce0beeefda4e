/*
 * Renders one card in the map pager: the point's image, name, optional rating with its message,
 * and a banner showing its included activities. The factory puts the point in a field instead of
 * an arguments bundle, so it survives recreation only because onSaveInstanceState writes it to the
 * bundle and onCreate reads it back. The fragment must be nested in a parent that implements the
 * click interface: onAttach casts the parent, and the card's click listener hands the point to it.
 * The image size is worked out once in onCreate from the maximum width and height dimension
 * resources, and setView uses it to build the image URL.
 */
package com.ixnerex.ticketstours.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.shopping.ui.ShoppingUIUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServicePoi;
import com.ixnerex.ticketstours.utils.TicketsResourcesLocator;

public class DestinationServicePoiMapItem extends AbstractFragment {

    /**
     * Bundle key used both to save the point and to restore it.
     */
    private static final String DESTINATION_SERVICE_POI = "DestinationServicePoi";

    private TextView txtNamePoi;
    private TextView txtRatingPoi;
    private TextView txtRantinDescriptionPoi;
    private TextView txtBannerPoi;
    private ImageView imgPoi;
    private CardView cardView;
    private TicketsResourcesLocator ticketsResourcesLocator;
    private String imageSize;
    private DestinationServicePoiMapItemInterface callBack;
    private DestinationServicePoi destinationServicePoi;

    /**
     * No arguments are set, so after recreation the point is available only from the saved state.
     */
    public static DestinationServicePoiMapItem newInstance(DestinationServicePoi destinationServicePoi) {
        DestinationServicePoiMapItem mapItem = new DestinationServicePoiMapItem();
        mapItem.setDestinationServicePoi(destinationServicePoi);
        return mapItem;
    }

    private void setDestinationServicePoi(DestinationServicePoi destinationServicePoi) {
        this.destinationServicePoi = destinationServicePoi;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach( context );
        // A parent that does not implement the interface throws ClassCastException here; with no
        // parent fragment, callBack is null.
        this.callBack = ((DestinationServicePoiMapItemInterface) getParentFragment());
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_poi_item;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        this.ticketsResourcesLocator = new TicketsResourcesLocator();
        // Computed once here and reused by setView to request an image of a size that fits the
        // card.
        this.imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(R.dimen.tktMapPoiItemMaxWidth), getContext().getResources()
                .getDimension(R.dimen.tktMapPoiItemMaxHeight), getActivity());
        // After recreation the field set by newInstance is gone, so the point is read back from
        // the saved bundle.
        if (savedInstanceState != null){
            destinationServicePoi = (DestinationServicePoi)savedInstanceState.getSerializable(DESTINATION_SERVICE_POI);
        }
    }

    @Override
    public boolean shouldHideAppBar() {
        return true;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        this.cardView = (CardView) view.findViewById( R.id.cardView);
        this.imgPoi = (ImageView) view.findViewById( R.id.imgPoi );
        this.txtNamePoi = (TextView) view.findViewById( R.id.txtNamePoi );
        this.txtRatingPoi = (TextView) view.findViewById( R.id.txtRatingPoi );
        this.txtRantinDescriptionPoi = (TextView) view.findViewById( R.id.txtRantinDescriptionPoi );
        this.txtBannerPoi = (TextView) view.findViewById( R.id.txtBannerPoi );
        // Runs only after every view above is found, and needs destinationServicePoi set either by
        // newInstance or by the restore in onCreate.
        setView();
    }

    private void setView() {
        // With no image the placeholder is drawn directly and no load is started; with an image
        // the same placeholder shows while it loads.
        if ( destinationServicePoi.getImage() != null) {
            String url = ShoppingImageUtils.getUrlWithSize(destinationServicePoi.getImage(), imageSize);
            ImageLoaderUtils.displayOpaqueImage(url, imgPoi, R.drawable.shp_image_placeholder, null, true, true );
        } else {
            this.imgPoi.setImageDrawable( ContextCompat.getDrawable(getContext(),
                                                                    R.drawable.shp_image_placeholder) );
        }
        this.txtNamePoi.setText( destinationServicePoi.getName() );
        // The rating and its message are shown or hidden together, depending only on whether
        // review information exists.
        if (destinationServicePoi.getReviewInformation() != null){
            txtRatingPoi.setVisibility( View.VISIBLE );
            txtRatingPoi.setText( destinationServicePoi.getReviewInformation().getRating().toString() );
            txtRantinDescriptionPoi.setText( destinationServicePoi.getReviewInformation().getReviewMessage() );
            txtRantinDescriptionPoi.setVisibility( View.VISIBLE );
            // The rating is turned into text and parsed back as a float to pick a color, so a
            // rating of 4.5 becomes "4.5" and then 4.5f before getRatingColorResId maps it to a
            // color resource, resolved with a null theme.
            txtRatingPoi.setBackgroundColor( ResourcesCompat.getColor(getContext().getResources(),
                                                                        ShoppingUIUtils.getRatingColorResId(
                                                                                Float.parseFloat(
                                                                                        destinationServicePoi.getReviewInformation().getRating().toString() ) ),
                                                                        null
                                                                    )
                                            );
        } else {
            txtRatingPoi.setVisibility( View.GONE );
            txtRantinDescriptionPoi.setVisibility( View.GONE );
        }
        // Included activities are read without a check, so every point shown here must have them.
        txtBannerPoi.setText(destinationServicePoi.getIncludedActivities().getText());
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click goes straight to the parent through the interface; the card itself
                // does not open anything.
                callBack.onItemClick( destinationServicePoi );
            }
        });
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        outState.putSerializable(DESTINATION_SERVICE_POI, destinationServicePoi);
    }

    /**
     * Implemented by the parent fragment that hosts the pager, as the map fragment does, to learn
     * which point was tapped.
     */
    public interface DestinationServicePoiMapItemInterface {

        void onItemClick( DestinationServicePoi poi );
    }

}
