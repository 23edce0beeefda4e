/*
 * Builds the price breakdown for a car booking as a vertical list of rows, followed by the totals
 * block and optional notices. setContent is the entry point: it picks the currency and daily price
 * depending on whether the booking price is converted, clears the list, and adds rows in a fixed
 * order. It then hands the same calculator to the nested CarBookingPricesTotalView, which this
 * view initializes itself during construction, and updates the warning and legend areas in its
 * inflated layout.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.TaxInfo;
import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;

import java.util.List;

public class CarBookingPricesView extends LinearLayout {
    private LinearLayout priceListLinearLayout;
    private CarBookingPricesTotalView totalPriceContainer;
    /**
     * Read only inside setContent, so setShowTotalPrice must be called before setContent to have
     * any effect.
     */
    private boolean showTotalPrice = true;

    public CarBookingPricesView(Context context) {
        super(context);
        init(context);
    }

    public CarBookingPricesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.car_price_view, this, true);

        // Called on this view, while the next line searches view. Both reach the same tree,
        // because the inflater attached the layout to this view.
        priceListLinearLayout = (LinearLayout) findViewById(R.id.priceList);
        totalPriceContainer = (CarBookingPricesTotalView) view.findViewById(R.id.totalPriceContainer);
        // This uses the no-argument init, so the nested totals view gets no tray and no
        // tap-to-show dialog from here.
        totalPriceContainer.init();
    }

    public void setContent(CarBookingPriceCalculator priceCalculator, CountryType currentCountry) {
        ICurrency checkoutCurrency;
        long dailyPrice;
        // The currency chosen here is used for every row below except the at-destination extras,
        // which use their own currency.
        if(priceCalculator.shouldConvertBookingPrice()){
            checkoutCurrency = priceCalculator.getAtDestinationConversionCurrency();
            dailyPrice = priceCalculator.getConvertedDailyPrice();
        } else {
            checkoutCurrency = priceCalculator.getPaymentCurrency();
            dailyPrice = priceCalculator.getDailyPrice();
        }

        // Clearing first keeps repeated setContent calls from stacking duplicate rows.
        priceListLinearLayout.removeAllViews();
        priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.chk_price_view_without_conversion_row,
                getContext().getString(R.string.carPricePerDay), checkoutCurrency.getMask(), Utils.formatPrice(dailyPrice)) );
        boolean hasNotPrepayableCharges = priceCalculator.hasNotPrepayableCharges();
        // The prepayable subtitle appears only when some charges are paid later. Otherwise the
        // list is not split into two groups.
        if(hasNotPrepayableCharges){
            priceListLinearLayout.addView(createPriceSubtitleView(R.string.carPriceSubtitlePrepayable, false));
        }
        // The base cost uses the converted value when converting. The last argument false is
        // passed only to this row and the extras' first row.
        priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row,
        		priceCalculator.getFormattedRentalTime(getContext()), checkoutCurrency.getMask(), Utils.formatPrice( priceCalculator.shouldConvertBookingPrice() ? (double)priceCalculator.getAtDestinationConvertedBase() : priceCalculator.getBaseCost()), false) );
        // Without charges, the taxes row shows the localized included text instead of a currency
        // and amount.
        if(priceCalculator.hasCharges()){
            priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row,
                    getContext().getString(R.string.carBookingTaxes), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.shouldConvertBookingPrice() ? (double) priceCalculator.getAtDestinationConvertedCharges() : priceCalculator.getTaxes())) );
        } else {
            priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row,
                    getContext().getString(R.string.carBookingTaxes), getContext().getString(R.string.carIncludes)) );
        }
        // The financial cost row always formats getFinancialCost, whether or not the price is
        // converted, but it is labelled with the checkout currency.
        if(priceCalculator.hasFinancialCost()){
            priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row,
                    getContext().getString(R.string.carCft), checkoutCurrency.getMask(), Utils.formatPrice(priceCalculator.getFinancialCost() )) );
        }
        List<TaxInfo> furtherTaxes = priceCalculator.getAllFurtherTaxes();
        if(!Lists.isNullOrEmpty(furtherTaxes)){
            // doubleValue keeps the fraction before formatting, so an amount of 12.75 is shown whole.
            for(TaxInfo taxInfo : furtherTaxes){
                priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row,
                        taxInfo.getTitle(), checkoutCurrency.getMask(), Utils.formatPrice(taxInfo.getAmount().doubleValue()) ) );
            }
        }

        List<CarAdditional> atDestinationAdditionas = priceCalculator.getNotPrepayableItems();
        // Both conditions are needed: the calculator must report charges due at pickup, and the
        // item list must be non-empty.
        if(hasNotPrepayableCharges && !Lists.isNullOrEmpty(atDestinationAdditionas) ){
        	// Extras paid at pickup are labelled with this currency, which can differ from the
        	// checkout currency used above.
        	ICurrency atDestinationCurrency = priceCalculator.getAtDestinationCurrencyForPrepayment();
            priceListLinearLayout.addView(createPriceSubtitleView(R.string.carPriceSubtitleNotPrepayable, true));

            // The first extra gets no divider because the subtitle above it already draws a top
            // line. Every later extra gets one.
            boolean showDivider = false;
            for(CarAdditional carAdditional : atDestinationAdditionas){
            	priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row,
                        carAdditional.getTitle(), atDestinationCurrency.getMask(), Utils.formatPrice(carAdditional.getTotal()), showDivider) );
                showDivider = true;
            }
        }
        // When hidden, the totals view and its warnings keep whatever they showed before, because
        // they are not updated.
        if(showTotalPrice){
            totalPriceContainer.setVisibility(VISIBLE);
            totalPriceContainer.updateTotals(priceCalculator);
            showWorldPayWarningMessageIfNeeded(priceCalculator);
            showGrossIncomeWarningMessageIfNeeded(priceCalculator);
        }else{
            totalPriceContainer.setVisibility(GONE);
        }        
        // Runs whether or not totals are shown.
        checkCadiviVenezuela(priceCalculator);
    }

    /**
     * An empty string makes the totals view clear and hide its warning container.
     */
    private void showGrossIncomeWarningMessageIfNeeded(PriceCalculator priceCalculator) {
        if (priceCalculator.showGrossIncomeWarningMessage()) {
            totalPriceContainer.setGrossIncomeWarningMessage(priceCalculator.getGrossIncomeWarningMessage());
        } else {
            totalPriceContainer.setGrossIncomeWarningMessage("");
        }
    }

    /**
     * Visibility follows the calculator's flag on every call, so the notice hides again when the
     * flag turns off.
     */
    private void showWorldPayWarningMessageIfNeeded(CarBookingPriceCalculator priceCalculator) {
		View worldPayWarningMessageContainer = findViewById(R.id.worldPayWarningMessagePriceView);
		if(priceCalculator.showWorldPayWarningMessage()){
	        worldPayWarningMessageContainer.setVisibility(View.VISIBLE);
		} else {
	        worldPayWarningMessageContainer.setVisibility(View.GONE);
		}
    }

	private void checkCadiviVenezuela(CarBookingPriceCalculator priceCalculator) {
        String contactTelephone = priceCalculator.getCadiviContactPhone();
        // A null phone leaves the legend and its top line as they were. They are only ever made
        // visible here.
        if (contactTelephone != null) {
            TextView cadiviView = (TextView) findViewById(R.id.cadivi_legend);
            cadiviView.setText(String.format(getContext().getString(R.string.chkBookingCheckoutCadiviMessage), contactTelephone));
            cadiviView.setVisibility(View.VISIBLE);
            findViewById(R.id.underlineCadiviTop).setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Inflating with this as the parent but without attaching gives the row LinearLayout
	 * parameters. The caller then adds it to the price list.
	 */
	private View createPriceSubtitleView(int labelResId, boolean showTopDividerLine) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View subtitleView = inflater.inflate(R.layout.car_price_view_subtitle_row, this, false);
		View topDividerLine = subtitleView.findViewById(R.id.topDividerLine);
		TextView label = (TextView)subtitleView.findViewById(R.id.label);
		topDividerLine.setVisibility(showTopDividerLine ? VISIBLE : GONE);
		label.setText(labelResId);
		return subtitleView;
	}

	public void setShowTotalPrice(boolean showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}
}
