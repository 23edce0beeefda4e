/*
 * Binds saved flight wishlist products to rows of a recycler list and opens a saved flight again
 * when its row is tapped. The constructor caches the current configuration, the image size in
 * pixels and the remove listener, which is the host fragment cast. createViewHolderFromView looks
 * up each child view once per holder, and fillHolderFromItem fills them for each item.
 * onItemSelected packs the item's search data into a Bundle and starts
 * FlightsWishlistUseCaseActivity with it.
 */
package com.ixnerex.flights.ui.wishlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.flights.R;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.wishlist.FlightWishlistProduct;
import com.ixnerex.shopping.domain.wishlist.ItineraryType;
import com.ixnerex.shopping.ui.wishlist.CheckedWishlistView;
import com.ixnerex.shopping.ui.wishlist.FlightViewHelper;
import com.ixnerex.shopping.ui.wishlist.RemoveWishlistDialog;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public class FlightWishListRecyclerViewType
        extends RecyclerViewType<FlightWishlistProduct, FlightWishListRecyclerViewType.FlightWishlistViewHolder> {

    private AbstractRecyclerFragment fragment;
    private CurrentConfiguration currentConfiguration;
    private RemoveWishlistDialog.RemoveWishlistListener removeWishlistListener;
    private Context context;
    private int wishslistImageWidth, wishlistImageHeight;

    public FlightWishListRecyclerViewType(AbstractRecyclerFragment fragment, Context context) {
        this.fragment = fragment;
        this.currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        this.context = context;
        // The host fragment must implement RemoveWishlistListener, or this cast throws
        // ClassCastException when the type is constructed.
        this.removeWishlistListener = (RemoveWishlistDialog.RemoveWishlistListener) fragment;
        // getDimension returns pixels as a float, and the int cast truncates it, so 120.7 becomes
        // 120.
        this.wishslistImageWidth = (int) context.getResources().getDimension(R.dimen.shpDestinationImageWidth);
        this.wishlistImageHeight = (int) context.getResources().getDimension(R.dimen.shpDestinationImageHeight);
    }

    @Override
    protected Class<FlightWishlistProduct> getItemClass() {
        return FlightWishlistProduct.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.flg_wishlist_item;
    }

    @Override
    public void onItemSelected(FlightWishlistProduct item, View view) {
        // FlightsWishlistUseCaseFragment passes this bundle unchanged to the wishlist use case,
        // which reads it by these keys. Note that "fromCountryId" carries the city's country code
        // and "fromCountryCode" carries the city code itself, and the destination keys follow the
        // same pattern.
        Bundle bundle = new Bundle();
        bundle.putSerializable("departureDate", item.getDepartureDate());
        bundle.putSerializable("returnDate", item.getReturnDate());
        bundle.putInt("adults", item.getWishlistDistribution().getAdults());
        // The "infants" key holds only infants without a seat.
        bundle.putInt("infants", item.getWishlistDistribution().getInfantsWithoutSeat());
        bundle.putInt("children", item.getWishlistDistribution().getChildren());
        bundle.putString("fromCountryId", item.getDepartureCity().getCountryCode());
        bundle.putString("fromCountryCode", item.getDepartureCity().getCode());
        bundle.putString("fromCountryName", item.getDepartureCity().getName());
        bundle.putString("destinationCountryId", item.getDestinationCity().getCountryCode());
        bundle.putString("destinationCountryCode", item.getDestinationCity().getCode());
        bundle.putString("destinationCountryName", item.getDestinationCity().getName());
        bundle.putString("tripType", item.getItineraryType().getWishlistName());
        bundle.putString("itemId", item.getItemId());

        // The wishlist-open event is tracked before the activity is started.
        ShoppingAppModule.get().getAnalyticsSender().trackWishlistOpen(ProductType.FLIGHT);
        getActivity().startActivity(FlightsWishlistUseCaseActivity.getStartIntent(context, bundle));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        // Child views are looked up once here and kept on the holder, so binding a recycled row
        // does not search the view tree again.
        FlightWishlistViewHolder viewHolder = new FlightWishlistViewHolder(view);

        viewHolder.wishlistProductIcon = (ImageView) view.findViewById(R.id.wishlistProductIcon);
        viewHolder.wishlistCaption = (TextView) view.findViewById(R.id.wishlistCaption);
        viewHolder.wishlistHeader = (TextView) view.findViewById(R.id.wishlistHeader);
        viewHolder.wishlistImage = (ImageView) view.findViewById(R.id.wishlistImage);

        viewHolder.wishlistDateView = (ViewGroup) view.findViewById(R.id.wishlistDateView);
        viewHolder.wishlistInitialDate = (TextView) view.findViewById(R.id.wishlistInitialDate);

        viewHolder.wishlistFinalDateView = (ViewGroup) view.findViewById(R.id.wishlistFinalDateView);
        viewHolder.wishlistFinalDate = (TextView) view.findViewById(R.id.wishlistFinalDate);

        viewHolder.wishlistCreationDate = (TextView) view.findViewById(R.id.wishlistCreationDate);

        // The view with id wishlistIcon is the checked wishlist toggle used for removal.
        viewHolder.checkedWishlistView = (CheckedWishlistView) view.findViewById(R.id.wishlistIcon);

        return viewHolder;
    }

    /**
     * Every view, including visibility on both itinerary branches, is set on each bind, because a
     * holder can be reused for an item of a different itinerary type.
     */
    @Override
    public void fillHolderFromItem(final FlightWishlistProduct item, final FlightWishlistViewHolder holder) {

        holder.wishlistCreationDate.setText(context.getString(R.string.shpDateAdded,
                ShoppingDateUtils.formatWishlistDate(item.getCreationDate())));

        // A new click listener is attached on every bind and captures this item, so a recycled
        // holder removes the item it currently shows.
        holder.checkedWishlistView.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                removeWishlistListener.onRemoveWishlistItem(item);
                holder.checkedWishlistView.stopLoading(true);
            }
        });

        holder.wishlistHeader.setText(FlightViewHelper.buildFlightViewHeader(
                context,
                item.getDepartureCity().getName(),
                item.getDestinationCity().getName(),
                item.getItineraryType()));

        holder.wishlistProductIcon.setImageResource(R.drawable.shp_flight_medium_gray);

        holder.wishlistDateView.setVisibility(View.VISIBLE);

        holder.wishlistInitialDate.setText(ShoppingDateUtils.formatMyAccountDate(item.getDepartureDate()));
        // Only ROUND_TRIP shows a return date. Any other type counts as one way, and so does a
        // null type, because ROUND_TRIP.equals(null) is false.
        if (ItineraryType.ROUND_TRIP.equals(item.getItineraryType())) {
            // The caption is upper-cased in the default locale.
            holder.wishlistCaption.setText(context.getString(R.string.shpTwoWays).toUpperCase());
            holder.wishlistFinalDate.setText(ShoppingDateUtils.formatMyAccountDate(item.getReturnDate()));
            holder.wishlistFinalDateView.setVisibility(View.VISIBLE);
        } else {
            holder.wishlistCaption.setText(context.getString(R.string.shpOneWay).toUpperCase());
            holder.wishlistFinalDateView.setVisibility(View.GONE);
        }

		// The destination city's picture is requested at the cached pixel size for the current
		// configuration.
		String imageUrl = ShoppingImageUtils.buildImageUrl(
		        item.getDestinationCity().getPicture(),
				wishslistImageWidth,
				wishlistImageHeight,
		        currentConfiguration);

		// shp_background_default_city is passed as the default image resource for the destination
		// picture.
		ImageLoaderUtils.displayImage(
				imageUrl,
				holder.wishlistImage,
				R.drawable.shp_background_default_city,
				null,
				true,
				true);

    }

    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    /**
     * The fields are private but are assigned from the enclosing class, which Java allows for a
     * nested class.
     */
    public static class FlightWishlistViewHolder extends RecyclerView.ViewHolder {
        private ImageView wishlistImage;
        private TextView wishlistCaption;
        private TextView wishlistHeader;
        private TextView wishlistCreationDate;
        private ViewGroup wishlistDateView;
        private TextView wishlistInitialDate;
        private ViewGroup wishlistFinalDateView;
        private TextView wishlistFinalDate;
        private ImageView wishlistProductIcon;
        private CheckedWishlistView checkedWishlistView;

        public FlightWishlistViewHolder(View itemView) {
            super(itemView);
        }

    }

}
