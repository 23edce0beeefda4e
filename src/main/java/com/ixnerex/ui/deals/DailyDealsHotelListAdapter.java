/*
 * Binds each HotelDestinationDeal to a city_image_item row: the city name, a city picture sized to
 * the row, the hotel logo, and the best price rounded up with its currency symbol. The hotel
 * fragment fills it with setHotelDestinations and sets the width with setWidth before attaching
 * it. The base adapter's holder hooks do the lookups and the binding. The row height comes from a
 * dimension resource, and the height and width together shape the image URL.
 */
package com.ixnerex.ui.deals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.deals.HotelDestinationDeal;
import com.ixnerex.usecase.ConfigurationUseCase;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public class DailyDealsHotelListAdapter extends BaseHolderArrayAdapter<HotelDestinationDeal, DailyDealsHotelListAdapter.HotelDestinationDealHolder> {

    private CurrentConfiguration currentConfiguration;
    /**
     * Row height in whole pixels from cityImageItemHeight.
     */
    private int height;
    /**
     * 0 until setWidth is called, so rows bound earlier request images with width 0.
     */
    private int width;

    public DailyDealsHotelListAdapter(Context context, CurrentConfiguration currentConfiguration) {
        super(context, R.layout.city_image_item);
        this.currentConfiguration = currentConfiguration;
        height = context.getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);
    }

    @Override
    protected void fillHolderFromItem(HotelDestinationDeal item, HotelDestinationDealHolder holder) {
        holder.city.setText(item.getCity().getName());
        // The default picture is set as background before loading, so a reused row does not show
        // the previous city while the new image arrives.
        holder.image.setBackgroundResource(R.drawable.hotel_picture_default_daily_deals);

        // The image URL is built from the configuration's media content domain plus the row height
        // and width.
        String mediaContent = currentConfiguration.getCountryConfiguration().getConfiguration().getDomains().getMediaContent();
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(
                item.getCity().getImageUrl(mediaContent, height, width), holder.image, R.drawable.hotel_picture_default_daily_deals);

        holder.hotelImage.setImageResource(R.drawable.mydespegar_hotel_logo);
        holder.priceContainer.setVisibility(View.VISIBLE);

        // The lookup uses the best price's currency code and may return null.
        Currency currency = currentConfiguration.getCountryConfiguration().getCurrency(item.getBestPrice().getCurrency());

        // With an unknown currency code the symbol view is cleared, the
        // configuration is rolled back on the next load, and the price is still shown.
        if (currency == null) {
            holder.currencySymbol.setText("");
            ConfigurationUseCase.rollbackOnNextLoad();
            AbstractApplication.get().getExceptionHandler()
                    .logWarningException("On country " + currentConfiguration.getCountryCode() + ", " + item.getBestPrice().getCurrency() + " not found");

        } else {
            holder.currencySymbol.setText(currency.getSymbol());
        }

        // The price is converted to float and rounded up before formatting, so 120.4 becomes 121.
        holder.price.setText(Utils.formatPrice(Math.ceil(item.getBestPrice().getPrice().floatValue())));
    }

    @Override
    protected HotelDestinationDealHolder createViewHolderFromConvertView(View convertView) {
        // The lookups happen once per row view, and binding reuses them.
        HotelDestinationDealHolder holder = new HotelDestinationDealHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.city = (TextView) convertView.findViewById(R.id.city);
        holder.hotelImage = (ImageView) convertView.findViewById(R.id.imageProduct);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.since = (TextView) convertView.findViewById(R.id.since);
        holder.currencySymbol = (TextView) convertView.findViewById(R.id.currencySymbol);
        holder.priceContainer = (ViewGroup) convertView.findViewById(R.id.priceContainer);
        return holder;
    }

    public class HotelDestinationDealHolder {

        public ImageView image;
        public TextView city;
        public ImageView hotelImage;
        public TextView price;
        public TextView since;
        public ViewGroup priceContainer;
        public TextView currencySymbol;

    }

    public void setHotelDestinations(List<HotelDestinationDeal> hotelDestinationDeals) {
        // Discards the previous rows and keeps only the given list.
        replaceAll(hotelDestinationDeals);
    }

    public void setWidth(int width) {
        // Affects only rows bound after the call.
        this.width = width;
    }
}
