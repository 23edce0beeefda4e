/*
 * Builds the price breakdown for a package booking inside the inflated packages_price_view.
 * setContent clears the price list and adds rows in a fixed order. The rows are per-traveller
 * price, an optional commercial policy label, a subtotal labelled by passenger count, and optional
 * taxes, extra-tax, charges and CFT rows. It then sets up the arrow, the total row and the
 * tax-at-destination note. Three flags decide whether the arrow, the total row and the commercial
 * policy appear. They are read only inside setContent, so they must be set before it is called.
 */
package com.ixnerex.ui.packages.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.packages.booking.PackagesBookingPriceCalculator;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.ui.booking.BookingPriceView;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class PackagesBookingPricesView extends LinearLayout {

    /**
     * Container for the rows built in setContent. It is looked up once in init and reused on every
     * call.
     */
    private LinearLayout priceListLinearLayout;

    /**
     * All three flags default to true. Changing one redraws nothing until the next setContent.
     */
    private boolean showTotalArrow = true;
    private boolean showTotalPrice = true;
    private boolean showCommercialPolicy = true;

    public PackagesBookingPricesView(Context context) {
        super(context);
        init(context);
    }

    public PackagesBookingPricesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.packages_price_view, this, true);
        priceListLinearLayout = (LinearLayout) findViewById(R.id.priceList);
    }

    public void setContent(PackagesBookingPriceCalculator priceCalculator, PriceMapi packagePrice, Integer numberOfPassengers, CountryType countryType) {

        String currency = priceCalculator.getCheckoutCurrencySymbol();

        // Clearing first makes a repeated setContent rebuild the list instead of appending a
        // second copy of every row.
        priceListLinearLayout.removeAllViews();

        // Price
        priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_without_conversion_row, getContext().getString(R.string.packagesPriceTraveller),
                currency, Utils.formatPrice(priceCalculator.getTravellerPrice())));

        //commercial policy
        if (showCommercialPolicy && packagePrice.hasCommercialPolicyDescription()) {
            // Inflated without a parent and then added to the price list explicitly.
            LinearLayout linearLayout = (LinearLayout) inflate(getContext(), R.layout.centered_label_view_row, null);
            ((TextView) linearLayout.findViewById(R.id.label)).setText(packagePrice.getCommercialPolicyDescription());
            priceListLinearLayout.addView(linearLayout);
        }

        // Subtotal
        priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getResources().getQuantityString(R.plurals.numberOfPeople,
                numberOfPassengers,numberOfPassengers), currency, Utils.formatPrice(priceCalculator.getSubTotal().intValue()), false));

        if (priceCalculator.hasTaxes()) {
            priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.book_taxes), currency,
                    Utils.formatPrice(priceCalculator.getTaxes())));
        }

        // The extra-tax row needs both extra taxes and Argentina as the country, and its label
        // comes from AppVersionService.getAfipResolution instead of a string resource. Because of
        // short-circuit evaluation, countryType.equals runs only when hasExtraTaxes is true.
        if (priceCalculator.hasExtraTaxes() && countryType.equals(CountryType.ARGENTINA)) {
            priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, AppVersionService.getAfipResolution(), currency,
                    Utils.formatPrice(priceCalculator.getExtraTax())));
        }

        // The charges and CFT rows follow the same rule as taxes: each is added only when its
        // has-check on the calculator is true.
        if (priceCalculator.hasCharges()) {
            priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.charges), currency,
                    Utils.formatPrice(priceCalculator.getCharges())));
        }

        if (priceCalculator.hasCft()) {
            priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.cft), currency,
                    Utils.formatPrice(priceCalculator.getCft())));
        }

        // Visibility is set explicitly in both branches, so toggling the flag between two
        // setContent calls takes effect.
        if (showTotalArrow) {
            findViewById(R.id.totalArrow).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.totalArrow).setVisibility(GONE);
        }

        // The total row in the layout is a PackagesBookingPricesTotalView, which the cast below
        // relies on. The tax-at-destination check runs only in this branch, so with showTotalPrice
        // false that container keeps whatever visibility it already had.
        if (showTotalPrice) {
            findViewById(R.id.totalPriceRow).setVisibility(VISIBLE);
            ((PackagesBookingPricesTotalView) findViewById(R.id.totalPriceRow)).setContent(priceCalculator);
            checkTaxAtDestination(priceCalculator);
        } else {
            findViewById(R.id.totalPriceRow).setVisibility(GONE);
        }

    }

    public void setShowTotalArrow(boolean showTotalArrow) {
        this.showTotalArrow = showTotalArrow;
    }

    public void setShowTotalPrice(boolean showTotalPrice) {
        this.showTotalPrice = showTotalPrice;
    }

    public void setShowCommercialPolicy(boolean showCommercialPolicy) {
        this.showCommercialPolicy = showCommercialPolicy;
    }

    /**
     * Shows the container with the calculator's message when StringUtils.isNotBlank accepts it,
     * and hides the container otherwise, so a null or empty message leaves nothing visible.
     */
    private void checkTaxAtDestination(PackagesBookingPriceCalculator priceCalculator) {
        String taxAtDestinationMessage = priceCalculator.getTaxAtDestinationMessage(getContext());
        View taxAtDestinationContainer = this.findViewById(R.id.pricesTaxAtDestinationContainer);

        if (StringUtils.isNotBlank(taxAtDestinationMessage)) {
            TextView taxAtDestinationText = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
            taxAtDestinationText.setText(taxAtDestinationMessage);
            taxAtDestinationContainer.setVisibility(View.VISIBLE);
        } else {
            taxAtDestinationContainer.setVisibility(View.GONE);
        }

    }

}
