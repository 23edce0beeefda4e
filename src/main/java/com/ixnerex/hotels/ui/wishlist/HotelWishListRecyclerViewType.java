/*
 * Recycler row type for hotel wishlist entries. Each HotelWishlistProduct is inflated from the
 * wishlist item layout and shown with its name, upper-cased city, stars, date added and an image
 * whose size comes from dimension resources. Tapping a row builds a hotel search by id and opens
 * the hotel details screen. Tapping the wishlist icon asks the hosting fragment to remove the
 * item. The fragment passed in serves as both the recycler host and the remove listener, and the
 * image size and cached configuration are read once at construction.
 */
package com.ixnerex.hotels.ui.wishlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.wishlist.HotelWishlistProduct;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.ui.wishlist.CheckedWishlistView;
import com.ixnerex.shopping.ui.wishlist.RemoveWishlistDialog;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public class HotelWishListRecyclerViewType extends RecyclerViewType<HotelWishlistProduct, HotelWishListRecyclerViewType.HotelWishlistViewHolder> {

    /**
     * Pixel sizes from dimension resources, truncated to int and used to request an image of
     * matching size.
     */
    private int wishslistImageWidth, wishlistImageHeight;
    private AbstractRecyclerFragment fragment;
    private RemoveWishlistDialog.RemoveWishlistListener removeWishlistListener;
    private CurrentConfiguration currentConfiguration;

    public HotelWishListRecyclerViewType(AbstractRecyclerFragment fragment, Context context) {
        this.fragment = fragment;
        // The fragment must implement RemoveWishlistListener, or this cast throws
        // ClassCastException at construction.
        this.removeWishlistListener = (RemoveWishlistDialog.RemoveWishlistListener) fragment;
        // The configuration is taken from the cache once and reused for every image URL this row
        // type builds.
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        wishslistImageWidth = (int) context.getResources().getDimension(R.dimen.shpDestinationImageWidth);
        wishlistImageHeight = (int) context.getResources().getDimension(R.dimen.shpDestinationImageHeight);
    }

    @Override
    protected Class<HotelWishlistProduct> getItemClass() {
        return HotelWishlistProduct.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.htl_wishlist_item;
    }

    @Override
    public void onItemSelected(HotelWishlistProduct item, View view) {
        // The search identifies the hotel by its id and the city's country code, and its type
        // marks it as started from the wishlist.
        HotelSearch hotelSearch = new HotelSearch(HotelSearchType.ID_SEARCH_FROM_WISHLIST);
        hotelSearch.setDestinationCountryId(item.getCity().getCountryCode());
        hotelSearch.setHotelId(item.getHotelId());
        // The analytics event is sent before the details screen is started.
        ShoppingAppModule.get().getAnalyticsSender().trackWishlistOpen(ProductType.HOTEL);

        getActivity().startActivity(HotelDetailsActivity.getStartFromWishlistIntent(getContext(), hotelSearch));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        // View lookups happen once per holder, so each bind only sets values.
        HotelWishlistViewHolder hotelWishlistViewHolder = new HotelWishlistViewHolder(view);
        hotelWishlistViewHolder.wishlistProductIcon = (ImageView) view.findViewById(R.id.wishlistProductIcon);
        hotelWishlistViewHolder.wishlistCaption = (TextView) view.findViewById(R.id.wishlistCaption);
        hotelWishlistViewHolder.wishlistHeader = (TextView) view.findViewById(R.id.wishlistHeader);
        hotelWishlistViewHolder.stars = (StarRatingView) view.findViewById(R.id.rating);
        hotelWishlistViewHolder.wishlistImage = (ImageView) view.findViewById(R.id.wishlistImage);
        hotelWishlistViewHolder.wishlistCreationDate = (TextView) view.findViewById(R.id.wishlistCreationDate);
        hotelWishlistViewHolder.checkedWishlistView  = (CheckedWishlistView) view.findViewById(R.id.wishlistIcon);
        return hotelWishlistViewHolder;
    }

    @Override
    public void fillHolderFromItem(final HotelWishlistProduct item, final HotelWishlistViewHolder holder) {
        holder.wishlistCreationDate.setText(getContext().getString(R.string.shpDateAdded, ShoppingDateUtils.formatWishlistDate(item.getCreationDate())));

        // A new listener is set on every bind, so a recycled holder always removes the item it
        // currently shows.
        holder.checkedWishlistView.setOnItemClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                removeWishlistListener.onRemoveWishlistItem(item);
                // The icon's loading state is stopped as soon as the listener call returns.
                holder.checkedWishlistView.stopLoading(true);
            }
        });

        holder.wishlistHeader.setText(item.getName());
        holder.wishlistProductIcon.setImageResource(R.drawable.shp_hotel_medium_gray);
        // toUpperCase without arguments uses the default locale.
        holder.wishlistCaption.setText(item.getCity().getName().toUpperCase());
        // Visibility is set explicitly on each bind rather than left to the layout default.
        holder.stars.setVisibility(View.VISIBLE);
        holder.stars.setStars(item.getStars());

        // The image URL combines the media key with the cached size and configuration, and the
        // default city drawable is passed along to the image loader.
        String imageUrl = ShoppingImageUtils.buildImageUrl(item.getMediaKey(), wishslistImageWidth, wishlistImageHeight, currentConfiguration);
        ImageLoaderUtils.displayImage(imageUrl, holder.wishlistImage, R.drawable.shp_background_default_city, null, true, true);
    }

    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    /**
     * The fields are private to this nested class, but the outer class assigns them in
     * createViewHolderFromView, which Java allows for nested classes.
     */
    public static class HotelWishlistViewHolder extends RecyclerView.ViewHolder {
        private ImageView wishlistProductIcon;
        private TextView wishlistCaption;
        private TextView wishlistHeader;
        private TextView wishlistCreationDate;
        private StarRatingView stars;
        private CheckedWishlistView checkedWishlistView;

        private ImageView wishlistImage;

        public HotelWishlistViewHolder(View itemView) {
            super(itemView);
        }
    }
}
