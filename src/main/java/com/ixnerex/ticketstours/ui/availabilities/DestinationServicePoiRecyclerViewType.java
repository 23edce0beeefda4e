/*
 * Binds points-of-interest items to rows of a recycler list. createViewHolderFromView caches the
 * row's image and text views, and fillHolderFromItem fills them from a DestinationServicePoi each
 * time a row is bound. Row selections are forwarded to the OnClickItemListener supplied by the
 * owner. The image size string is computed once in the constructor from dimension limits and
 * reused for every row's image URL.
 */
package com.ixnerex.ticketstours.ui.availabilities;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.shopping.ui.ShoppingUIUtils;
import com.ixnerex.shopping.util.ScoreFormatter;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServicePoi;
import com.ixnerex.ticketstours.utils.TicketsResourcesLocator;

public class DestinationServicePoiRecyclerViewType extends RecyclerViewType<DestinationServicePoi, DestinationServicePoiRecyclerViewType.DestinationServicePoiViewHolder> {

    private AbstractRecyclerFragment                      abstractRecyclerFragment;
    private OnClickItemListener                           onClickItemListener;
    private TicketsResourcesLocator                       ticketsResourcesLocator;
    /**
     * Size token computed once and combined with each POI image URL in fillHolderFromItem.
     */
    private String                                        imageSize;

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.tkt_poi_item;
    }

    public DestinationServicePoiRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment, OnClickItemListener onClickItemListener) {
        this.abstractRecyclerFragment = abstractRecyclerFragment;
        this.onClickItemListener = onClickItemListener;
        this.ticketsResourcesLocator = new TicketsResourcesLocator();
        // Reads resources through getActivity(), so the fragment must be attached to an activity
        // when this view type is constructed.
        this.imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
                this.abstractRecyclerFragment.getActivity().getResources().getDimension(R.dimen.tktItemPoiMaxWidth),
                this.abstractRecyclerFragment.getActivity().getResources().getDimension(R.dimen.tktItemPoiMaxHeight),
                this.abstractRecyclerFragment.getActivity());

    }

    @Override
    public void onItemSelected(DestinationServicePoi destinationServicePoi, View view) {
        // The clicked view is not passed on; the listener receives only the item.
        onClickItemListener.onItemSelected(destinationServicePoi);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {

        // The holder's fields are filled here rather than in its constructor, which only passes
        // the row view to the superclass.
        DestinationServicePoiViewHolder poiViewHolder = new DestinationServicePoiViewHolder(view);
        poiViewHolder.imgPoi = (ImageView) view.findViewById(R.id.imgPoi);
        poiViewHolder.txtNamePoi = (TextView) view.findViewById(R.id.txtNamePoi);
        poiViewHolder.txtRatingPoi = (TextView) view.findViewById(R.id.txtRatingPoi);
        poiViewHolder.txtRantinDescriptionPoi = (TextView) view.findViewById(R.id.txtRantinDescriptionPoi);
        poiViewHolder.txtBannerPoi = (TextView) view.findViewById(R.id.txtBannerPoi);

        return poiViewHolder;
    }

    @Override
    public void fillHolderFromItem(DestinationServicePoi destinationServicePoi, DestinationServicePoiViewHolder holder) {

        // With an image, the sized URL is loaded over the placeholder; without one, the
        // placeholder is set directly so a recycled row does not keep the previous row's image.
        if (destinationServicePoi.getImage() != null) {
            String imageUrl = ShoppingImageUtils.getUrlWithSize(destinationServicePoi.getImage(), imageSize);
            ImageLoaderUtils.displayOpaqueImage(imageUrl, holder.imgPoi, R.drawable.shp_image_placeholder, null, true, true);

        } else {
            holder.imgPoi.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shp_image_placeholder));
        }
        holder.txtNamePoi.setText(destinationServicePoi.getName());
        // Rating and its description are shown or hidden together, and both visibilities are set
        // on every bind so recycled rows do not carry over the previous state.
        if (destinationServicePoi.getReviewInformation() != null) {
            holder.txtRatingPoi.setVisibility(View.VISIBLE);
            holder.txtRatingPoi.setText(ScoreFormatter.format(destinationServicePoi.getReviewInformation().getRating()));
            holder.txtRantinDescriptionPoi.setText(destinationServicePoi.getReviewInformation().getReviewMessage());
            holder.txtRantinDescriptionPoi.setVisibility(View.VISIBLE);
            // The rating's toString() is parsed as a float to choose the color resource, so it
            // must print as a plain number such as 8.5.
            holder.txtRatingPoi.setBackgroundColor(ResourcesCompat.getColor(getContext().getResources(),
                    ShoppingUIUtils.getRatingColorResId(Float.parseFloat(destinationServicePoi.getReviewInformation().getRating().toString())),
                    null));
        } else {
            holder.txtRatingPoi.setVisibility(View.GONE);
            holder.txtRantinDescriptionPoi.setVisibility(View.GONE);
        }
        // Set on every bind with no null check, so getIncludedActivities() must return a value for
        // each item.
        holder.txtBannerPoi.setText(destinationServicePoi.getIncludedActivities().getText());

    }

    @Override
    @NonNull
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return this.abstractRecyclerFragment;
    }

    /**
     * Implemented by the owner to receive the selected POI.
     */
    public interface OnClickItemListener {
        void onItemSelected(DestinationServicePoi destinationServicePoi);
    }

    @Override
    protected Class<DestinationServicePoi> getItemClass() {
        return DestinationServicePoi.class;
    }

    /**
     * Holds the row's views, assigned in createViewHolderFromView; the private fields are
     * reachable there because this class is nested in the view type.
     */
    public static class DestinationServicePoiViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgPoi;
        private TextView  txtNamePoi;
        private TextView  txtRatingPoi;
        private TextView  txtRantinDescriptionPoi;
        private TextView  txtBannerPoi;

        public DestinationServicePoiViewHolder(View itemView) {
            super(itemView);
        }
    }

}
