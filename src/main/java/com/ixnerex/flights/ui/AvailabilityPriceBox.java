/*
 * Fills the availability price box from an IPrice. When a total fare exists it shows the final
 * price block and, if detail is allowed, makes the adult amount open a detail dialog chosen by the
 * price's concrete type; without a total fare that block is hidden. The adult price, its currency
 * mask, the booking label and an optional secondary message are set in both cases.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.domain.busquets.IPrice;
import com.ixnerex.flights.domain.busquets.PriceDetailBusquets;

public class AvailabilityPriceBox extends FlightAvailabilityBasePriceBox {

    private TextView finalPriceAmountTextView;
    private TextView adultPriceAmountTextView;
    private TextView withoutTaxesTextView;
    private TextView finalPriceCurrencyTextView;
    private TextView adultPriceCurrencyTextView;
    private View priceboxFinalPriceContainer;

    public AvailabilityPriceBox(Context context) {
        super(context);
        init(context);
    }

    public AvailabilityPriceBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Child views are looked up once, after the superclass constructors have run, and reused on
     * every bind.
     */
    private void init(Context ctx) {
        finalPriceCurrencyTextView = (TextView) findViewById(R.id.finalPriceCurrency);
        finalPriceAmountTextView = (TextView) findViewById(R.id.finalPriceAmount);
        adultPriceCurrencyTextView = (TextView) findViewById(R.id.discountCurrencyLabel);
        adultPriceAmountTextView = (TextView) findViewById(R.id.discountPriceLabel);
        withoutTaxesTextView = (TextView) findViewById(R.id.withoutTaxes);
        priceboxFinalPriceContainer = findViewById(R.id.priceBoxFinalPriceContainer);
    }

    @Override
    protected void buildPriceInfoView(final Fragment targetFragment, final CurrentConfiguration currentConfiguration, final IPrice priceInfo, final ICurrency currency, final String validatingCarrier) {
        if(priceInfo.hasTotalFare()) {
            TextView finalPriceLabelTextView = (TextView) priceboxFinalPriceContainer.findViewById(R.id.finalPriceLabel);
            finalPriceLabelTextView.setText(priceInfo.getTotalFareMessage());
            // The currency mask is trimmed, and intValue drops any fraction, so a total of 123.99
            // reaches formatPrice as 123.
            finalPriceCurrencyTextView.setText(priceInfo.getCurrency().getMask().trim());
            finalPriceAmountTextView.setText(Utils.formatPrice(priceInfo.getTotalFareAmount().intValue()));
            if(priceInfo.shouldShowPriceDetail()) {
                adultPriceAmountTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Busquets prices open their dialog with the price alone; PriceInfo prices
                        // also pass the configuration, currency and validating carrier; any other
                        // IPrice makes the click do nothing.
                        if(priceInfo instanceof PriceDetailBusquets) {
                            com.ixnerex.flights.ui.busquets.FlightPriceDetailAlertDialogFragment.show(targetFragment, priceInfo);
                        } else if(priceInfo instanceof PriceInfo){
                            FlightPriceDetailAlertDialogFragment.show(targetFragment, currentConfiguration, (PriceInfo)priceInfo, currency, validatingCarrier);
                        }
                    }
                });
            } else {
                // Clears all four compound drawables of the adult amount when no detail dialog is
                // attached.
                adultPriceAmountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            priceboxFinalPriceContainer.setVisibility(View.VISIBLE);
            // Hidden here, but the check at the end shows it again when a secondary message
            // exists, so the message wins.
            withoutTaxesTextView.setVisibility(View.GONE);
        } else {
            priceboxFinalPriceContainer.setVisibility(View.GONE);
            adultPriceAmountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The adult price container is made visible in both branches.
        findViewById(R.id.priceBoxAdultPriceContainer).setVisibility(View.VISIBLE);
        adultPriceCurrencyTextView.setText(priceInfo.getCurrency().getMask().trim());
        // The main fare is truncated the same way as the total before formatting.
        adultPriceAmountTextView.setText(Utils.formatPrice(priceInfo.getMainFareAmount().intValue()));
        updateBookingLabel(priceInfo.getMainFarePrimaryMessage());
        if (StringUtils.isNotBlank(priceInfo.getMainFareSecondaryMessage())) {
            withoutTaxesTextView.setVisibility(View.VISIBLE);
            withoutTaxesTextView.setText(priceInfo.getMainFareSecondaryMessage());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.flg_flight_availability_price_box;
    }
}
