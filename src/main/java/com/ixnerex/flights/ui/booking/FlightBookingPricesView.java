/*
 * Builds the price breakdown panel for a flight booking. The constructor inflates a fixed layout.
 * setContent clears the priceList container and adds one row per price item that applies: adult
 * per-person and adult total, children, infants, taxes, charges, financial cost and insurance. It
 * then drops the divider of the first breakdown row and either fills the totals section or hides
 * it. The showAdultPrice and showTotalPrice flags are read only inside setContent, so their
 * setters must be called first. The shorter setContent overloads fill in defaults and delegate to
 * the six-argument one.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.checkout.v1.ui.BookingPriceViewWithConversion;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.ResourceUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.TaxBreakdown;

import java.util.List;

public class FlightBookingPricesView extends RelativeLayout {
    
    /**
     * Compared against validatingCarrier in getResourceCharge to choose the charges label. equals
     * is called on the constant, so a null carrier simply fails the match.
     */
    public static final String AMERICAN_AIRLINES_CARRIER = "AA";
    
    /**
     * Both flags default to true and are read only when setContent runs. Changing one afterwards
     * does nothing until setContent is called again.
     */
    private boolean showTotalPrice = true;
    private boolean showAdultPrice = true;

    public FlightBookingPricesView(Context context) {
        super(context);
        init(context);
    }

    public FlightBookingPricesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * attachToRoot is true, so the inflated children become children of this view. That is why
     * later findViewById calls for priceList, totalList and the banner containers resolve here.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.flg_flight_price_view, this, true);
    }

    public void setContent(FlightBookingPriceCalculator fBPrices, CountryType countryType,
            CurrentConfiguration currentConfiguration) {
        // Defaults are the standard row layout, row backgrounds on and no carrier, so the charges
        // row gets the generic label.
        setContent(fBPrices, countryType, currentConfiguration, R.layout.price_view_row, true, null);
    }

    public void setContent(FlightBookingPriceCalculator fBPrices, CountryType countryType,
            CurrentConfiguration currentConfiguration, String validatingCarrier) {
        setContent(fBPrices, countryType, currentConfiguration, R.layout.price_view_row, true, validatingCarrier);
    }

    /**
     * The int parameter is passed on as the row layout for every row except the per-adult one. The
     * carrier is null here too.
     */
    public void setContent(FlightBookingPriceCalculator fBPrices, CountryType countryType,
            CurrentConfiguration currentConfiguration, int flg_price_without_divider_view_row,
            boolean showPriceRowBackground) {
        setContent(fBPrices, countryType, currentConfiguration, flg_price_without_divider_view_row,
                showPriceRowBackground, null);
    }

    public void setContent(FlightBookingPriceCalculator fBPrices, CountryType countryType,
            CurrentConfiguration currentConfiguration, int priceViewRowLayout, boolean showPriceRowBackground,
            String validatingCarrier) {
        LinearLayout priceListLinearLayout = (LinearLayout) findViewById(R.id.priceList);

        // Clearing first means a repeated setContent replaces the rows instead of appending a
        // second set.
        priceListLinearLayout.removeAllViews();

        // The checkout currency mask labels every row, including the adult total and the per-adult
        // row.
        String currencyCode = fBPrices.getCheckoutCurrencyMask();
        
        // When showAdultPrice is false, neither adult row is added. That shifts which child counts
        // as the first breakdown row further down.
        if (showAdultPrice) {
            // Adults
            String adultPriceLabel = ResourceUtils.getPluralString(getContext(), fBPrices.getAdultCount(),
                    R.string.shpAdult, R.string.shpAdults);
            String adultTotalPrice = Utils.formatPrice(fBPrices.getAdultTotalPrice());

            ICurrency searchCurrency = fBPrices.getSearchCurrency();

            // Per Adult Price with search currency
            int flgPriceAdultLabel = R.string.flgPriceAdult;
            // Math.ceil rounds the per-adult amount up before the int cast, so 120.01 is shown as
            // 121. The adult total row below formats getAdultTotalPrice without this rounding.
            int adultPriceValue = (int) Math.ceil(fBPrices.getAdultPrice());
            
            // When conversion applies, the row gets the rounded per-adult value with the search
            // currency mask, plus the USD amount with its fraction dropped by intValue, and the
            // checkout currency code.
            if (fBPrices.shouldConvertBookingAdultPrice()) {
                priceListLinearLayout.addView(new BookingPriceViewWithConversion(getContext(), getContext().getString(
                        flgPriceAdultLabel), adultPriceValue, fBPrices.getAdultPriceUSD().intValue(),
                        searchCurrency.getMask(), currencyCode));
            } else {
                // This row always uses the fixed no-conversion row layout, whatever
                // priceViewRowLayout the caller passed.
                priceListLinearLayout.addView(new BookingPriceView(getContext(),
                        R.layout.chk_price_view_without_conversion_row, getContext().getString(flgPriceAdultLabel),
                        currencyCode, Utils.formatPrice(adultPriceValue), true, showPriceRowBackground));

            }

            // The adult total row is the second child when showAdultPrice is true. It is the row
            // whose divider is removed later.
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, adultPriceLabel,
                    currencyCode, adultTotalPrice, true, showPriceRowBackground));
            
        }

        // Children
        if (fBPrices.getChildrenCount() > 0) {
            // The children row is added only for a count above zero. The infant row below follows
            // the same rule.
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, ResourceUtils
                    .getPluralString(getContext(), fBPrices.getChildrenCount(), R.string.shpMinor,
                            R.string.shpMinors), currencyCode, Utils.formatPrice(fBPrices.getChildrenTotalPrice()),
                    true, showPriceRowBackground));
        }

        // Babies
        if (fBPrices.getInfantCount() > 0) {
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, ResourceUtils
                    .getPluralString(getContext(), fBPrices.getInfantCount(), R.string.shpInfant,
                            R.string.shpInfants), currencyCode, Utils.formatPrice(fBPrices.getInfantTotalPrice()),
                    true, showPriceRowBackground));
        }
        
        // Taxes and charges
        if (fBPrices.hasTaxes()) {
            // A non-empty breakdown yields one row per entry, using its description and amount. A
            // null or empty list falls back to a single aggregated taxes row from getTaxes.
            List<TaxBreakdown> taxesBreakdown = fBPrices.getPriceInfo().getTaxesBreakdown();
            if (taxesBreakdown != null && !taxesBreakdown.isEmpty()) {
                for (TaxBreakdown taxBreakdown : taxesBreakdown) {
                    priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, taxBreakdown
                            .getDescription(), currencyCode, Utils.formatPrice(taxBreakdown.getAmount().doubleValue()),
                            true, showPriceRowBackground));
                }
            } else {
                priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, getContext()
                        .getString(R.string.flgPriceTaxes), currencyCode, Utils.formatPrice(fBPrices.getTaxes()), true, showPriceRowBackground));
            }
        }
        if (fBPrices.hasCharges()) {
            // The label resource depends only on validatingCarrier. The amount always comes from
            // getCharges.
            int resourceCharge = getResourceCharge(validatingCarrier);
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, getContext()
                    .getString(resourceCharge), currencyCode, Utils.formatPrice(fBPrices.getCharges()), true, showPriceRowBackground));
        }

        // CFT
        if (fBPrices.getTotalFinancialCost() > 0) {
            // The financial cost row appears only for a strictly positive value; zero hides it.
            priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, getContext()
                    .getString(R.string.flgCft), currencyCode, Utils.formatPrice(fBPrices.getTotalFinancialCost()),
                    true, showPriceRowBackground));

        }
        
        // Insurance
        if (fBPrices.hasInsuranceCosts()) {
        	// The insurance row shows the getBest value of the insurance price.
        	priceListLinearLayout.addView(new BookingPriceView(getContext(), priceViewRowLayout, getContext()
          					.getString(R.string.flgInsurancePriceDetailRow), currencyCode,
          					Utils.formatPrice(fBPrices.getInsurancePrice().getBest()), true, showPriceRowBackground));
		}

        // remove divider line from first row
        BookingPriceView firstPriceRow = (BookingPriceView) priceListLinearLayout.getChildAt(showAdultPrice ? 1 : 0);
        // The index is 1 when the adult rows exist, skipping the per-adult row, and 0 otherwise.
        // getChildAt returns null when the container has too few children, for example when no
        // rows were added, so the null check avoids a crash.
        if (firstPriceRow != null ) {
            firstPriceRow.showDividerLine(false);
        }

        // The discount banner container is shown together with the totals. It is hidden with them
        // in the else branch.
        if (showTotalPrice) {
            FlightBookingPricesTotalView totalView = (FlightBookingPricesTotalView) findViewById(R.id.totalList);
            totalView.setContent(fBPrices);
            findViewById(R.id.discountAmountBannerContainer).setVisibility(View.VISIBLE);
            // The warning is refreshed only in this branch. When totals are hidden, its container
            // keeps whatever visibility it already had.
            showWorldPayWarningMessageIfNeeded(fBPrices);

        } else {
            findViewById(R.id.totalList).setVisibility(View.GONE);
            findViewById(R.id.discountAmountBannerContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is set both ways, so a reused view always reflects the latest calculator's flag.
     */
    private void showWorldPayWarningMessageIfNeeded(FlightBookingPriceCalculator fBPrices) {
        View worldPayWarningMessageContainer = findViewById(R.id.worldPayWarningMessagePriceView);
        if (fBPrices.showWorldPayWarningMessage()) {
            worldPayWarningMessageContainer.setVisibility(View.VISIBLE);
        } else {
            worldPayWarningMessageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the generic charges string unless the carrier equals the constant exactly,
     * case-sensitively.
     */
    private int getResourceCharge(String validatingCarrier) {
        int resourceCharges = R.string.flgCharges;
        if (AMERICAN_AIRLINES_CARRIER.equals(validatingCarrier)) {
            resourceCharges = R.string.flgChargesAmericanAirlines;
        }
        return resourceCharges;
    }
    
    /**
     * Takes effect only on the next setContent call.
     */
    public void setShowTotalPrice(boolean showTotalPrice) {
        this.showTotalPrice = showTotalPrice;
    }
    
    public void setShowAdultPrice(boolean showAdultPrice) {
        this.showAdultPrice = showAdultPrice;
    }
}
