/*
 * Adapts a list of price alerts into grid rows. Each row holds both a flight section and a hotel
 * section, and only the one matching the type of the alert's first option is shown. The base
 * adapter creates a PriceAlertHolder per row view through createViewHolderFromConvertView and
 * fills it through fillHolderFromItem, which dispatches to the flight or hotel fill method. Both
 * fill paths share fillMaxPriceByDay and fillStay for the price and stay text. Prices use currency
 * masks that refreshCurrencies collects into a map keyed by upper-cased currency id.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.collections.Maps;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.shopping.domain.pricealerts.Month;
import com.ixnerex.shopping.domain.pricealerts.Price;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.domain.mydespegar.alerts.PriceAlertDetail;
import com.ixnerex.domain.mydespegar.alerts.Stay;
import com.ixnerex.ui.HotelImageSize;
import com.ixnerex.core.ui.StarRatingView;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;
import java.util.Map;

public class PriceAlertsGridAdapter extends BaseHolderArrayAdapter<PriceAlert, PriceAlertsGridAdapter.PriceAlertHolder> {

    /**
     * Maps upper-cased currency ids to their masks. refreshCurrencies adds or overwrites entries,
     * and none are ever removed.
     */
    private Map<String, String> currencyConversion = Maps.newHashMap();
    /**
     * Picture size token derived from the list item width dimension and used to build hotel image
     * URLs.
     */
    private String hotelImageSize;
    /**
     * Pixel height and width of the list item image, used when requesting destination city
     * pictures.
     */
    private int cityImageHeight;
    private int cityImageWidth;
    
    private CurrentConfiguration currentConfiguration;
    private String mediaContent;
    
    public PriceAlertsGridAdapter(Activity context, int resourceId, String mediaContent, CurrentConfiguration currentConfiguration) {
        super(context, resourceId);
        hotelImageSize = HotelImageSize.getImageSizeForWidthDimen(context, R.dimen.largeItemListImageSizeWidth).toString();
        cityImageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.largeItemListImageSizeHeight);
        cityImageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.largeItemListImageSizeWidth);
        this.mediaContent = mediaContent;
        this.currentConfiguration = currentConfiguration;
        
    }

    /**
     * Merges the currencies into the map. A later currency with the same upper-cased id replaces
     * the earlier mask, and an empty list changes nothing.
     */
    public void refreshCurrencies(List<Currency> currencies) {
        for(Currency currency : currencies) {
            currencyConversion.put(currency.getId().toUpperCase(), currency.getMask());
        }
    }

    @Override
    protected void fillHolderFromItem(PriceAlert item, PriceAlertHolder holder) {
        // Only the first option decides whether the row is a flight row or a hotel row, and an
        // alert without options makes get(0) throw.
        PriceAlertDetail priceAlertDetail = item.getOptions().get(0);
        
        switch(ProductType.findByProductName(priceAlertDetail.getType())) {
            // Showing one container and hiding the other matters because a row view may be reused
            // and still show the other product's section.
            case FLIGHT:
                fillFlightAlertRow(item, holder);
                holder.flightLinearContainer.setVisibility(View.VISIBLE);
                holder.hotelLinearContainer.setVisibility(View.GONE);
                break;
            case HOTEL:
                fillHotelAlertRow(item, holder);
                holder.hotelLinearContainer.setVisibility(View.VISIBLE);
                holder.flightLinearContainer.setVisibility(View.GONE);
                break;
        }

    }

    private void fillHotelAlertRow(PriceAlert item, PriceAlertHolder holder) {
        PriceAlertDetail firstOption = item.getOptions().get(0);
        fillMaxPriceByDay(firstOption.getPrice(), holder.adultByNightPriceAmount, true);
        fillStay(item.getStay(), holder.bookingMonth, holder.nights, true);
        // The nights icon appears only when the stay sets both a minimum and a maximum stay.
        if(item.getStay().hasMaxAndMinStay()) {
            holder.nightsIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nightsIcon.setVisibility(View.GONE);
        }
        // A defined rating shows stars from the first option's minimum as an int. Otherwise
        // ratingIndistinctIcon takes the place of the star view.
        if(firstOption.isHotelRatingStarDefined()) {
            holder.ratingIndistinctIcon.setVisibility(View.GONE);
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setStars(firstOption.getMinStarsAsInt());
        } else {
            holder.ratingIndistinctIcon.setVisibility(View.VISIBLE);
            holder.rating.setVisibility(View.GONE);
        }
        
        // When hotel details are present, the row shows the hotel name and main picture. Otherwise
        // it falls back to the destination city name and city image, both with the hotel
        // placeholder drawable.
        if(firstOption.getHotelMapi() != null){
            holder.hotelCity.setText(firstOption.getHotelMapi().getName());
            ImageLoaderUtils.displayImage(currentConfiguration.getHotelImageUrl(firstOption.getHotelMapi().getMainPicture(), hotelImageSize), holder.image,
                    R.drawable.hotel_picture_default, null, true, true);
        } else {
            holder.hotelCity.setText(item.getRoute().getDestinationCityDescription());
            ImageLoaderUtils.displayImage(
                    item.getRoute().getDestinationCity().getImageUrl(mediaContent, cityImageHeight, cityImageWidth), holder.image,
                            R.drawable.hotel_picture_default, null, true, true);
        }
        
        
    }

    private void fillFlightAlertRow(PriceAlert item, PriceAlertHolder holder) {
        PriceAlertDetail firstOption = item.getOptions().get(0);
        // Flight rows label one-way versus round trip and use the per-day price and day wording,
        // with the flight placeholder drawable for the city image.
        holder.way.setText(firstOption.isOneWay() ? R.string.oneway : R.string.twoways);
        holder.origin.setText(item.getRoute().getOriginCityDescription());
        fillMaxPriceByDay(firstOption.getPrice(), holder.adultPriceAmount, false);
        holder.destination.setText(item.getRoute().getDestinationCityDescription());
        fillStay(item.getStay(), holder.month, holder.duration, false);
        ImageLoaderUtils.displayImage(item.getRoute().getDestinationCity().getImageUrl(mediaContent, cityImageHeight, cityImageWidth), holder.image,
                R.drawable.flight_picture_default, null, true, true);
    }

    /**
     * Joins the mask, a space and the formatted amount, then inserts the result into the per-night
     * or per-day template. intValue drops any fraction first, so an amount of 99.9 is formatted as
     * 99.
     */
    private void fillMaxPriceByDay(Price price, TextView textView, boolean hotel) {
        String maxPrice = currencyConversion.get(price.getCurrency().toUpperCase()) + " " + Utils.formatPrice(price.getAmount().intValue());
        textView.setText(((FragmentActivity) getContext()).getString(hotel ? R.string.maxAdultPriceByNight : R.string.maxAdultPriceByDay, maxPrice));
    }

    private void fillStay(Stay stay, TextView dates, TextView stayTextView, boolean hotel) {
        // ON_WEEKENDS has no break and continues into RANGED_STAY, so weekend stays get the same
        // month summary. Two or more months show a count, so three months pass 3 to the months
        // string. One month shows its name, and none shows blank text.
        switch(stay.getType()) {
            case ON_WEEKENDS:
                stayTextView.setText(((FragmentActivity) getContext()).getString(R.string.weekend));
            case RANGED_STAY:
                List<Month> stayMonths = stay.getMonths();
                if(stayMonths.size() > 1) {
                    dates.setText(((FragmentActivity) getContext()).getString(R.string.months, stayMonths.size()));
                } else if(!stayMonths.isEmpty()) {
                    dates.setText(stayMonths.get(0).getMonthName());
                } else {
                    dates.setText("");
                }
                break;
            case FIXED_STAY:
                // A missing end, or an end equal to the start, shows one date in dd MMM yyyy form.
                // Otherwise both dates fill the exact-dates template.
                if(stay.getTo() == null || stay.getFrom().equals(stay.getTo())) {
                    dates.setText(DateUtils.format(stay.getFromDate(), "dd MMM yyyy"));
                } else {
                    
                    dates.setText(((FragmentActivity) getContext()).getString(R.string.exactDates,
                            DateUtils.format(stay.getFromDate(), "dd MMM yyyy"), DateUtils.format(stay.getToDate(), "dd MMM yyyy")));
                }
                break;
        }
        // Equal minimum and maximum choose singular or plural wording: 1 gives day or night, and 2
        // gives days or nights with the value 2. Differing bounds such as 2 and 5 fill the from-to
        // template in that order. A stay without both bounds clears the text.
        if(stay.hasMaxAndMinStay()) {
            if(stay.getMaxStay().equals(stay.getMinStay())) {
                stayTextView.setText(((FragmentActivity) getContext()).getString(
                        stay.getMaxStay() > 1 ? (hotel ? R.string.nightsLowerCase : R.string.days) : (hotel ? R.string.nightLowerCase : R.string.day),
                        stay.getMinStay()));
            } else {
                stayTextView.setText(((FragmentActivity) getContext()).getString((hotel ? R.string.nightsFromTo : R.string.daysFromTo),
                        stay.getMinStay(), stay.getMaxStay()));
            }
        } else {
            stayTextView.setText("");
        }
    }

    @Override
    protected PriceAlertHolder createViewHolderFromConvertView(View convertView) {
        // Every row caches the views of both sections, which fillHolderFromItem then shows or
        // hides, so the same layout serves flight and hotel alerts.
        PriceAlertHolder holder = new PriceAlertHolder();
        holder.image = (ImageView) findView(convertView, R.id.image);

        holder.flightLinearContainer = (LinearLayout) findView(convertView, R.id.flightLinearContainer);
        holder.origin = (TextView) findView(convertView, R.id.origin);
        holder.destination = (TextView) findView(convertView, R.id.destination);
        holder.way = (TextView) findView(convertView, R.id.way);
        holder.month = (TextView) findView(convertView, R.id.month);
        holder.duration = (TextView) findView(convertView, R.id.duration);
        holder.adultPriceAmount = (TextView) findView(convertView, R.id.adultPriceAmount);

        holder.hotelLinearContainer = (LinearLayout) findView(convertView, R.id.hotelLinearContainer);
        holder.hotelCity = (TextView) findView(convertView, R.id.hotelCity);
        holder.bookingMonth = (TextView) findView(convertView, R.id.bookingMonth);
        holder.nights = (TextView) findView(convertView, R.id.nights);
        holder.nightsIcon = (ImageView) findView(convertView, R.id.nightsIcon);
        holder.adultByNightPriceAmount = (TextView) findView(convertView, R.id.adultByNightPriceAmount);
        holder.rating = (StarRatingView) findView(convertView, R.id.rating);
        holder.ratingIndistinctIcon = (ImageView) findView(convertView, R.id.indistinctRatingIcon);

        return holder;
    }

    /**
     * Holds one row's child views. The flight fields and the hotel fields are filled only when the
     * row shows that product.
     */
    public static class PriceAlertHolder {

        public ImageView image;

        public LinearLayout flightLinearContainer;
        public TextView origin;
        public TextView destination;
        public TextView way;
        public TextView month;
        public TextView duration;
        public TextView adultPriceAmount;

        public LinearLayout hotelLinearContainer;
        public TextView hotelCity;
        public TextView bookingMonth;
        public TextView nights;
        public ImageView nightsIcon;
        public TextView adultByNightPriceAmount;
        public StarRatingView rating;
        public ImageView ratingIndistinctIcon;

    }

}
