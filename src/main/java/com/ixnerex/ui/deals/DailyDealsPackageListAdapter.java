/*
 * Binds package daily deals to rows of the city_image_item layout. The constructor reads the media
 * content domain and default image height and width, and fillHolderFromItem uses them to build
 * each row's image URL. Child views are looked up once per convert view into a holder and refilled
 * for each item. The fragment replaces the items through setPackageDailyDeals and overrides the
 * width with the measured list width.
 */
package com.ixnerex.ui.deals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.packages.PackagesDailyDeal;
import com.ixnerex.core.ui.StarRatingView;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public class DailyDealsPackageListAdapter extends
        BaseHolderArrayAdapter<PackagesDailyDeal, DailyDealsPackageListAdapter.PackageDestinationDealHolder> {

    /**
     * Base domain passed to the city's getImageUrl together with height and width.
     */
    private String mediaContent;
    private int    height;
    private int    width;

    public DailyDealsPackageListAdapter(Context context, CurrentConfiguration currentConfiguration) {
        super(context, R.layout.city_image_item);
        this.mediaContent = currentConfiguration.getCountryConfiguration().getConfiguration().getDomains()
                .getMediaContent();
        // getDimension returns pixels as a float, and the cast truncates, so 180.75 becomes 180.
        this.height = (int) context.getResources().getDimension(R.dimen.packagesDailyDealItemMaxHeight);
        // Default width until setWidth replaces it with a measured width.
        this.width = (int) context.getResources().getDimension(R.dimen.packagesItemMaxWidth);

    }

    @Override
    protected void fillHolderFromItem(PackagesDailyDeal item, PackageDestinationDealHolder holder) {
        holder.city.setText(item.getPackageName());

        // Each row requests the image at the current height and width, and the default drawable is
        // managed as its background.
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(item.getCity().getImageUrl(mediaContent, height, width), holder.image,
                R.drawable.hotel_tomorrow_default);

        // Visibility is set on every bind, so a recycled row always shows its rating and price
        // containers.
        holder.starContainer.setVisibility(View.VISIBLE);
        holder.packageImage.setImageResource(R.drawable.package_large_blue);

        holder.priceContainer.setVisibility(View.VISIBLE);
        holder.currencySymbol.setText(item.getBestPrice().getCurrency().getMask());

        holder.rating.setStars(item.getAvgStarRating());
        // intValue drops the fraction before formatting, so a base price of 1234.9 is shown from
        // 1234.
        holder.price.setText(Utils.formatPrice(item.getBestPrice().getBase().intValue()));
    }

    @Override
    protected PackageDestinationDealHolder createViewHolderFromConvertView(View convertView) {
        // Looks up each child view once, so fillHolderFromItem can bind without further
        // findViewById calls.
        PackageDestinationDealHolder holder = new PackageDestinationDealHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.city = (TextView) convertView.findViewById(R.id.city);
        holder.packageImage = (ImageView) convertView.findViewById(R.id.imageProduct);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.since = (TextView) convertView.findViewById(R.id.since);
        holder.currencySymbol = (TextView) convertView.findViewById(R.id.currencySymbol);
        holder.priceContainer = (ViewGroup) convertView.findViewById(R.id.priceContainer);
        holder.rating = (StarRatingView) convertView.findViewById(R.id.rating);
        holder.hotelText = (TextView) convertView.findViewById(R.id.hotelText);
        holder.airText = (TextView) convertView.findViewById(R.id.airText);
        holder.starContainer = (ViewGroup) convertView.findViewById(R.id.starContainer);
        return holder;
    }

    /**
     * Holds one row's child views. It is an inner class, so each holder also keeps a reference to
     * its adapter.
     */
    public class PackageDestinationDealHolder {
        public ImageView image;
        public TextView city;
        public ImageView packageImage;
        public TextView price;
        public TextView since;
        public TextView currencySymbol;
        public ViewGroup priceContainer;
        public StarRatingView rating;
        public TextView hotelText;
        public TextView airText;
        public ViewGroup starContainer;

    }

    public void setPackageDailyDeals(List<PackagesDailyDeal> PackagesDailyDeal) {
        // Replaces all current items with the given list.
        this.replaceAll(PackagesDailyDeal);
    }
    
    public void setWidth(int width){
        // Affects only images requested after this call; rows already bound keep the URLs they
        // were given.
        this.width = width;
    }

}
