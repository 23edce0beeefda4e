/*
 * Binds one flight price alert to a recycled row of the price alert list, filling the holder's
 * icon, origin and destination headers, trip-direction arrow, price, stay and destination city
 * picture. Formatting of price and stay and the image loading are inherited from the parent row
 * type, fed with values read from the alert's route and its first option.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.flights.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;
import com.ixnerex.shopping.ui.pricealerts.AbstractPriceAlertItemRecyclerViewType;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertViewHolder;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.math.BigDecimal;
import java.util.List;

public class FlightPriceAlertItemRecyclerViewType extends AbstractPriceAlertItemRecyclerViewType {

    public FlightPriceAlertItemRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment, List<ICurrency> currencies) {
        super(abstractRecyclerFragment, currencies);
    }

    @Override
    protected void fillAlertRow(PriceAlert item, PriceAlertViewHolder holder) {
        // Only the first option is read; an alert with an empty option list would fail here with
        // an index error.
        PriceAlertDetail option = item.getOptions().get(0);

        holder.alertProductIcon.setImageResource(R.drawable.flg_flight_medium_gray);

        holder.alertHeader.setText(buildPackagesViewHeader(item.getRoute().getOriginCityDescription(), item.getRoute().getOriginCity().getCode()));
        holder.alertHeaderSecond.setText(buildPackagesViewHeader(item.getRoute().getDestinationCityDescription(), item.getRoute().getDestinationCity().getCode()));
        // One-way alerts get a single arrow, all others the round-trip arrows.
        int flightResourceId;
        if (option.isOneWay()) {
            flightResourceId = R.drawable.flg_travel_arrow_normal;
        } else {
            flightResourceId = R.drawable.flg_arrows_flight_medium_gray;
        }
        holder.alertHeaderImage.setImageResource(flightResourceId);

        // The price block is hidden when there is no price or its amount is zero; compareTo is
        // used so a scaled zero such as 0.00 also counts as zero.
        if (option.getPrice() == null || BigDecimal.ZERO.compareTo(option.getPrice().getAmount()) == 0) {
            holder.alertPriceView.setVisibility(View.GONE);
        } else {
            holder.alertPriceView.setVisibility(View.VISIBLE);
            fillMaxPriceByDay(option.getPrice(),holder.alertPrice, holder.alertPriceCaption, true);
        }

        fillStay(item.getStay(), holder.alertMonthCaption, holder.alertMonthInfo, holder.alertMonth, holder.alertDurationInfo, holder.alertDuration, false);

        displayAlertImage(holder, ShoppingImageUtils.getUrlWithSize(item.getRoute().getDestinationCity().getPictureUrl(), getCityImageWidth(), getCityImageHeight()));

    }

    /**
     * Styles the city name and the space after it in medium weight and the code in parentheses in
     * regular weight; for "Lima" and "LIM" the text "Lima (LIM)" gets a medium span over 0..5
     * ("Lima ") and a regular one over 5..10 ("(LIM)").
     */
    private SpannableString buildPackagesViewHeader(String nameCity, String codeCity) {
        SpannableString spannedHeaderText = new SpannableString(nameCity + " (" + codeCity + ")");
        spannedHeaderText.setSpan(new TypefaceSpan("sans-serif-medium"), 0, nameCity.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedHeaderText.setSpan(new TypefaceSpan("sans-serif"), nameCity.length() + 1, spannedHeaderText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedHeaderText;
    }

}
