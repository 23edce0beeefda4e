/*
 * Builds the insurance price breakdown. After its layout is inflated, setContent clears the price
 * list and appends one row for each charge that applies, in a fixed order, then fills or hides the
 * total and the cancellation policy summary. Every row takes its numbers from the price calculator
 * and shows the same checkout currency mask. The country type decides whether the extra tax row
 * appears, and showTotalPrice is read only inside setContent.
 */
package com.ixnerex.insurance.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.util.ResourceUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.booking.InsuranceBookingPriceCalculator;

public class InsuranceBookingPriceView extends LinearLayout {

    private LinearLayout priceListLinearLayout;
    /**
     * Starts as true in both constructors.
     */
    private boolean showTotalPrice;
    private TextView cancelationPolicySummary;

    public InsuranceBookingPriceView(Context context) {
        super(context);
        this.showTotalPrice = true;
        init(context);
    }

    public InsuranceBookingPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showTotalPrice = true;
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ins_booking_price_view, this, true);
        priceListLinearLayout = (LinearLayout) findViewById(R.id.priceList);
        cancelationPolicySummary = (TextView) findViewById(R.id.cancelationPolicySummary);
    }

    public void setContent(InsuranceBookingPriceCalculator priceCalculator, CountryType countryType) {

        // Clearing first lets setContent run more than once without stacking the old rows.
        priceListLinearLayout.removeAllViews();
        LinearLayout priceList = (LinearLayout) findViewById(R.id.priceList);
        priceList.removeAllViews();
        // The adults row is always added, even when the count is zero. Its label picks between
        // shpAdult and shpAdults from the adult count.
        String adultsLabelString = ResourceUtils.getPluralString(getContext(), priceCalculator.getAdultCount(), R.string.shpAdult,
                R.string.shpAdults);
        String adultsString = Utils.formatPrice(priceCalculator.getAdultsSubtotal());
        String currency = priceCalculator.getCheckoutCurrency().getMask();
        // This row passes an extra false argument to BookingPriceView, unlike the optional rows
        // below.
        priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, adultsLabelString, currency, adultsString, false));

        if (priceCalculator.hasChildren()) {
            // The label joins the plural minors text, a space and the insBookingMinorsRow text.
            // That text is formatted with the children's minimum and maximum ages, so a range of 2
            // to 11 passes 2 and 11 as its two arguments.
            String minorsLabelString = ResourceUtils.getPluralString(getContext(), priceCalculator.getChildrenCount(), R.string.shpMinor,
                    R.string.shpMinors)
                    + " "
                    + getResources().getString(R.string.insBookingMinorsRow, priceCalculator.getChildrenAgeRange().getMinAge(),
                            priceCalculator.getChildrenAgeRange().getMaxAge());

            String minorsString = Utils.formatPrice(priceCalculator.getChildrenSubtotal());
            priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, minorsLabelString, currency, minorsString));
        }

        if (priceCalculator.hasInfants()) {
            // Infants reuse the minors age-range string, filled with the infant age range.
            String infantsLabelString = ResourceUtils.getPluralString(getContext(), priceCalculator.getInfantCount(),
                    R.string.shpInfant, R.string.shpInfants)
                    + " "
                    + getResources().getString(R.string.insBookingMinorsRow, priceCalculator.getInfantsAgeRange().getMinAge(),
                            priceCalculator.getInfantsAgeRange().getMaxAge());

            String infantsString = Utils.formatPrice(priceCalculator.getInfantSubtotal());
            priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, infantsLabelString, currency, infantsString));
        }

        if (priceCalculator.hasTaxes()) {
            String taxesLabelString = getContext().getString(R.string.chkBookTaxes);
            String taxesString = Utils.formatPrice(priceCalculator.getTaxes());
            priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, taxesLabelString, currency, taxesString));
        }

        // Charges and the total financial cost get a row only when the amount is strictly
        // positive; an amount of 0 or below adds nothing.
        if (priceCalculator.getCharges() > 0) {
            String totalChargesPrices = getContext().getString(R.string.insBookingChargesDescription);
            String totalChargesDescription = Utils.formatPrice(priceCalculator.getCharges());
            priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, totalChargesPrices, currency, totalChargesDescription));
        }

        if (priceCalculator.getTotalFinancialCost() > 0) {
            String totalInterestsPrices = getContext().getString(R.string.insCft);
            String totalFinancialCostDescription = Utils.formatPrice(priceCalculator.getTotalFinancialCost());
            priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, totalInterestsPrices, currency, totalFinancialCostDescription));
        }

        // The extra tax row needs both an extra tax reported by the calculator and the BRASIL
        // country type. Any other country, or null, skips it.
        if (priceCalculator.hasExtraTax() && isRunningDecolar(countryType)) {
            String remittanceTaxPrice = getContext().getString(R.string.insRemittanceTax);
            String remittanceTaxDescription = Utils.formatPrice(priceCalculator.getExtraTax());
            priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, remittanceTaxPrice, currency, remittanceTaxDescription));
        }

        // When showTotalPrice is false, the total view is hidden and never filled, so
        // setShowTotalPrice has to be called before setContent.
        if (showTotalPrice) {
            InsuranceBookingPriceTotalView totalList = (InsuranceBookingPriceTotalView) findViewById(R.id.totalList);
            totalList.setContent(priceCalculator);
        } else {
            findViewById(R.id.totalList).setVisibility(View.GONE);
        }
        initCancelationPolicySummary(priceCalculator);
    }

    /**
     * Shows the summary only when the calculator reports one and hides it otherwise, so a repeated
     * setContent call drops an older summary.
     */
    private void initCancelationPolicySummary(InsuranceBookingPriceCalculator priceCalculator) {
        if (priceCalculator.hasCancellationPolicySummary()) {
            cancelationPolicySummary.setVisibility(View.VISIBLE);
            cancelationPolicySummary.setText(priceCalculator.getCancellationPolicySummary());
        } else {
            cancelationPolicySummary.setVisibility(View.GONE);
        }
    }

    /**
     * True only for CountryType.BRASIL. Calling equals on the constant makes a null argument give
     * false instead of throwing.
     */
    private boolean isRunningDecolar(CountryType countryType) {
        return CountryType.BRASIL.equals(countryType);
    }

    /**
     * Takes effect on the next setContent call.
     */
    public void setShowTotalPrice(boolean showTotalPrice) {
        this.showTotalPrice = showTotalPrice;
    }
}
