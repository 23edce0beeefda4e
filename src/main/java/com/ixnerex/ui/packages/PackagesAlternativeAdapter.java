/*
 * Binds each alternative package to a list row showing its hotel picture, name, stars, review
 * score and its price relative to the package the user already chose. Every row is compared
 * against the single original price given at construction. The base holder adapter first calls
 * createViewHolderFromConvertView to look up the row's views once, then calls fillHolderFromItem
 * to fill them for each item. buildDifferenceInPrice chooses the badge text, colour and arrow from
 * that comparison.
 */
package com.ixnerex.ui.packages;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.packages.PackagesAlternative;
import com.ixnerex.core.ui.StarRatingView;
import com.ixnerex.util.ScoreFormatter;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public class PackagesAlternativeAdapter extends
        BaseHolderArrayAdapter<PackagesAlternative, PackagesAlternativeAdapter.PackagesAlternativeHolder> {

    /**
     * Reference price for every row's badge and amount. It is fixed for the adapter's lifetime.
     */
    private PriceMapi originalPrice;
    private CurrentConfiguration currentConfiguration;
    /**
     * Size token for hotel image URLs, computed once so that binding a row does no dimension work.
     */
    private String hotelImageSize;

    public PackagesAlternativeAdapter(FragmentActivity context, PriceMapi originalPrice,
            List<PackagesAlternative> packagesAlternativeList, CurrentConfiguration currentConfiguration) {
        super(context, R.layout.packages_alternative_item, packagesAlternativeList);
        this.originalPrice = originalPrice;
        this.currentConfiguration = currentConfiguration;
        // The token is derived from the item's maximum width and the hotel list row height, both
        // resource dimensions of the same context.
        hotelImageSize = com.ixnerex.core.util.ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(context.getResources()
                .getDimension(R.dimen.packagesItemMaxWidth),
                context.getResources().getDimension(R.dimen.hotelListItemHeight), context);
    }

    @Override
    protected void fillHolderFromItem(PackagesAlternative item, PackagesAlternativeAdapter.PackagesAlternativeHolder holder) {
        final BaseHotelMapi hotel = item.getHotel();
        final PriceMapi itemPrice = item.getPrice();

        // The configuration builds the URL from the picture and the precomputed size.
        // displayOpaqueImage shows hotel_tomorrow_default as the placeholder while it loads.
        String tbUrl = currentConfiguration.getHotelImageUrl(hotel.getMainPicture(), hotelImageSize);
        ImageLoaderUtils.displayOpaqueImage(tbUrl, holder.image, R.drawable.hotel_tomorrow_default, null, true, true);

        holder.title.setText(hotel.getName());
        holder.rating.setStars(hotel.getStars());
        holder.points.setText(ScoreFormatter.formatReviewTag(Float.valueOf(hotel.getRating()), getContext()));

        // This sets the direction badge. The amount below it carries no sign.
        buildDifferenceInPrice(holder.differenceInPrice, itemPrice);

        holder.priceCurrency.setText(itemPrice.getCurrency().getMask());
        // Math.abs drops the sign of getDifference, so a difference of -150 or 150 both show as
        // 150. Only the badge tells the user whether the price went up or down.
        holder.price.setText(Utils.formatPrice(Math.abs(itemPrice.getDifference(originalPrice))));
    }

    /**
     * Three exclusive cases are checked in order: lower, then higher, otherwise equal. Every
     * branch sets text, background and icon, so a recycled row never keeps the previous item's
     * badge. Equal prices share the green background of the lower case and differ only in text and
     * icon.
     */
    private void buildDifferenceInPrice(TextView differenceInPrice, PriceMapi itemPrice) {
        if (itemPrice.isLowerThan(originalPrice)) {
            differenceInPrice.setText(R.string.lowerPrice);
            differenceInPrice.setBackgroundResource(R.color.green);
            differenceInPrice.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(
                    R.drawable.arrow_down_white), null, null, null);
        } else if (itemPrice.isHigherThan(originalPrice)) {
            differenceInPrice.setText(R.string.higherPrice);
            differenceInPrice.setBackgroundResource(R.color.red3);
            differenceInPrice.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(
                    R.drawable.arrow_up_white), null, null, null);
        } else {
            differenceInPrice.setText(R.string.samePrice);
            differenceInPrice.setBackgroundResource(R.color.green);
            differenceInPrice.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(
                    R.drawable.equal_white), null, null, null);
        }
    }

    /**
     * Runs once per inflated row. Each id must exist in packages_alternative_item, or findViewById
     * returns null and binding fails.
     */
    @Override
    protected PackagesAlternativeAdapter.PackagesAlternativeHolder createViewHolderFromConvertView(View convertView) {
        PackagesAlternativeHolder holder = new PackagesAlternativeHolder();

        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.rating = (StarRatingView) convertView.findViewById(R.id.rating);
        holder.points = (TextView) convertView.findViewById(R.id.points);
        holder.differenceInPrice = (TextView) convertView.findViewById(R.id.differenceInPrice);
        holder.priceCurrency = (TextView) convertView.findViewById(R.id.priceCurrency);
        holder.price = (TextView) convertView.findViewById(R.id.price);

        return holder;
    }

    /**
     * The fields are private but reachable from the enclosing adapter, because it is a nested
     * class.
     */
    public static class PackagesAlternativeHolder {
        private ImageView image;
        private TextView title;
        private StarRatingView rating;
        private TextView points;
        private TextView differenceInPrice;
        private TextView priceCurrency;
        private TextView price;
    }

}
