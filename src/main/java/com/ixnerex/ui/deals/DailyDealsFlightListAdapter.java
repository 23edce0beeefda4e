/*
 * Binds each FlightDestinationDeal to a city_image_item row: the city name, a city picture sized
 * to the row, the flight product icon, and the best price rounded up with its currency symbol. The
 * fragment sets the data with setFlightDestinations and the list width with setWidth before it
 * attaches the adapter. The holder lookups and row filling are the hooks the base adapter calls.
 * Height is read once from a dimension resource, and both sizes go into the image URL.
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
import com.ixnerex.domain.flight.deals.FlightDestinationDeal;
import com.ixnerex.usecase.ConfigurationUseCase;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public class DailyDealsFlightListAdapter extends BaseHolderArrayAdapter<FlightDestinationDeal, DailyDealsFlightListAdapter.FlightDestinationDealHolder> {

    private CurrentConfiguration currentConfiguration;
    /**
     * Row height in pixels, read in the constructor.
     */
    private int height;
    /**
     * Stays 0 until setWidth is called.
     */
    private int width;

    public DailyDealsFlightListAdapter(Context context, CurrentConfiguration currentConfiguration) {
        super(context, R.layout.city_image_item);
        this.currentConfiguration = currentConfiguration;
        // getDimensionPixelSize converts the dimension to whole pixels.
        height = context.getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);
    }

    @Override
    protected void fillHolderFromItem(FlightDestinationDeal item, FlightDestinationDealHolder holder) {
        holder.city.setText(item.getCity().getName());
        // The background is reset to the default picture first, so a recycled row does not keep a
        // previous city's picture while the new one loads.
        holder.cityImage.setBackgroundResource(R.drawable.flight_picture_default);

        // The media content domain is the base of the image URL, and the row height and current
        // width are passed with it.
        String mediaContent = currentConfiguration.getCountryConfiguration().getConfiguration().getDomains().getMediaContent();
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(
                item.getCity().getImageUrl(mediaContent, height, width), holder.cityImage, R.drawable.flight_picture_default);

        holder.flightImage.setImageResource(R.drawable.mydespegar_icon_flights);
        holder.priceContainer.setVisibility(View.VISIBLE);

        // The currency is looked up by the code of the deal's best price in the country
        // configuration, and the lookup can return null.
        Currency currency = currentConfiguration.getCountryConfiguration().getCurrency(item.getBestPrice().getCurrency());

        // With an unknown currency code the symbol view is cleared, so a recycled row does not keep
        // its old symbol. The configuration is marked for rollback on the next load, and the price
        // is still shown.
        if (currency == null) {
            holder.currencySymbol.setText("");
            ConfigurationUseCase.rollbackOnNextLoad();
            AbstractApplication.get().getExceptionHandler()
                    .logWarningException("On country " + currentConfiguration.getCountryCode() + ", currency " + item.getBestPrice().getCurrency() + " not found");

        } else {
            holder.currencySymbol.setText(currency.getSymbol());
        }

        // The price is rounded up before formatting, so 249.3 is shown as 250 and never below the
        // deal price.
        holder.price.setText(Utils.formatPrice(Math.ceil(item.getBestPrice().getPrice(currentConfiguration))));
    }

    @Override
    protected FlightDestinationDealHolder createViewHolderFromConvertView(View convertView) {
        // Each view is looked up once per row view, and fillHolderFromItem reuses the holder when
        // binding.
        FlightDestinationDealHolder holder = new FlightDestinationDealHolder();
        holder.cityImage = (ImageView) convertView.findViewById(R.id.image);
        holder.city = (TextView) convertView.findViewById(R.id.city);
        holder.flightImage = (ImageView) convertView.findViewById(R.id.imageProduct);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.since = (TextView) convertView.findViewById(R.id.since);
        holder.currencySymbol = (TextView) convertView.findViewById(R.id.currencySymbol);
        holder.priceContainer = (ViewGroup) convertView.findViewById(R.id.priceContainer);
        return holder;
    }

    public class FlightDestinationDealHolder {

        public ImageView cityImage;
        public TextView city;
        public ImageView flightImage;
        public TextView price;
        public TextView since;
        public ViewGroup priceContainer;
        public TextView currencySymbol;

    }


    public void setFlightDestinations(List<FlightDestinationDeal> flightDestinationDeals) {
        // Replaces any rows already in the adapter instead of appending to them.
        replaceAll(flightDestinationDeals);
    }

    public void setWidth(int width) {
        // Only rows bound afterwards use the new width, so it must be set before the adapter is
        // attached.
        this.width = width;
    }

}
