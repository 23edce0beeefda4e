/*
 * Price breakdown for a destination service booking. setContent rebuilds the row list from a
 * DestinationServiceBookingPriceCalculator: an adult row always, then rows for children, infants,
 * taxes, charges, total financial cost and extra tax when they apply. It then fills or hides the
 * total block and its warnings, the cancellation policy summary and a call-center legend shown
 * only for Venezuela. setShowTotalPrice must be called before setContent to have any effect.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ResourceUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;

public class DestinationServiceBookingPricesView extends LinearLayout {

	private LinearLayout priceListLinearLayout;
	/**
	 * True by default, so the total block shows unless the caller turns it off.
	 */
	private boolean showTotalPrice = true;
	private TextView cancelationPolicySummary;

	public DestinationServiceBookingPricesView(Context context) {
		super(context);
		init(context);
	}

	public DestinationServiceBookingPricesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		setOrientation(VERTICAL);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout to this view, so the findViewById calls here and in
		// setContent search it.
		layoutInflater.inflate(R.layout.tkt_price_view, this, true);
		priceListLinearLayout = (LinearLayout) findViewById(R.id.priceList);
		cancelationPolicySummary = (TextView) findViewById(R.id.cancelationPolicySummary);

	}

	/**
	 * Only ever shows the legend and its top line; when no phone applies they stay in their layout
	 * state.
	 */
	private void checkCadiviVenezuela(CurrentConfiguration configuration) {
		String cadiviPhone = getCadiviContactPhone(configuration);
		if (cadiviPhone != null) {
			TextView cadiviTextView = (TextView) findViewById(R.id.cadivi_legend);
			String text = String.format(getContext().getString(R.string.chkBookingCheckoutCadiviMessage), cadiviPhone);
			cadiviTextView.setText(text);
			cadiviTextView.setVisibility(View.VISIBLE);
			findViewById(R.id.underlineCadiviTop).setVisibility(View.VISIBLE);
		}
	}

	private void showWorldPayWarningMessageIfNeeded(DestinationServiceBookingPriceCalculator priceCalculator) {
		View worldPayWarningMessagePriceView = findViewById(R.id.worldPayWarningMessagePriceView);
		// Visibility is set on both paths, so a later call with another calculator can hide the
		// message again.
		if (priceCalculator.showWorldPayWarningMessage()) {
			worldPayWarningMessagePriceView.setVisibility(View.VISIBLE);
		} else {
			worldPayWarningMessagePriceView.setVisibility(View.GONE);
		}
	}

	private void showGrossIncomeWarningMessageIfNeeded(PriceCalculator priceCalculator) {
		View grossIncomeWarningMessagePriceView = findViewById(R.id.grossIncomeWarningMessagePriceView);
		TextView grossIncomeWarningMessage = (TextView) findViewById(R.id.grossIncomeWarningMessage);
		if (priceCalculator.showGrossIncomeWarningMessage()) {
			grossIncomeWarningMessage.setText(priceCalculator.getGrossIncomeWarningMessage());
			grossIncomeWarningMessagePriceView.setVisibility(View.VISIBLE);
		} else {
			// Clears the text as well as hiding the row, so no stale message is left behind.
			grossIncomeWarningMessage.setText("");
			grossIncomeWarningMessagePriceView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the configured call-center number only for Venezuela and only when it is non-empty;
	 * otherwise null, which checkCadiviVenezuela treats as no legend.
	 */
	private String getCadiviContactPhone(CurrentConfiguration configuration) {
		if (configuration.getCountryType().equals(CountryType.VENEZUELA)) {
			String callCenter = configuration.getContact().getCallcenter();
			if (StringUtils.isNotEmpty(callCenter)) {
				return callCenter;
			}
		}
		return null;
	}

	public void setContent(DestinationServiceBookingPriceCalculator priceCalculator, CountryType countryType, CurrentConfiguration configuration) {
		// Clears the rows from any earlier call, so repeated calls do not stack rows.
		priceListLinearLayout.removeAllViews();


		String label = ResourceUtils.getPluralString(getContext(), priceCalculator.getAdultCount(), R.string.shpAdult, R.string.shpAdults);
		String price = Utils.formatPrice(priceCalculator.getAdultsSubtotal());
		// The same currency mask is used for every row.
		String mask = priceCalculator.getCheckoutCurrency().getMask();
		priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, label, mask, price, false));
		if (priceCalculator.hasChildren()) {
			// Label is the pluralised count, a space, then the minors row text filled with the
			// minimum and maximum age from the calculator's children age range.
			label = ResourceUtils.getPluralString(getContext(), priceCalculator.getChildrenCount(), R.string.shpMinor, R.string.shpMinors) + " "
			        + getResources().getString(R.string.tktBookingMinorsRow, priceCalculator.getChildrenAgeRange().getMinAge(), priceCalculator.getChildrenAgeRange().getMaxAge());
			price = Utils.formatPrice(priceCalculator.getChildrenSubtotal());
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, label, mask, price));
		}
		if (priceCalculator.hasInfants()) {
			label = ResourceUtils.getPluralString(getContext(), priceCalculator.getInfantCount(), R.string.shpInfant, R.string.shpInfants) + " "
			        + getResources().getString(R.string.tktBookingInfantsRow, priceCalculator.getInfantsAgeRange().getMinAge(), priceCalculator.getInfantsAgeRange().getMaxAge());
			price = Utils.formatPrice(priceCalculator.getInfantSubtotal());
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, label, mask, price));
		}
		if (priceCalculator.hasTaxes()) {
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.chkBookTaxes), mask, Utils.formatPrice(priceCalculator
			        .getTaxes())));
		}

		// Charges and total financial cost rows appear only when strictly positive, so a zero or
		// negative amount adds no row.
		if (priceCalculator.getCharges() > 0) {
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.tktBookingChargesDescription), mask, Utils
			        .formatPrice(priceCalculator.getCharges())));
		}

		if (priceCalculator.getTotalFinancialCost() > 0) {
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.tktCft), mask, Utils.formatPrice(priceCalculator.getTotalFinancialCost())));
		}

		// Needs both an extra tax and the BRASIL country type.
		if (priceCalculator.hasExtraTax() && isRunningDecolar(countryType)) {
			priceListLinearLayout
			        .addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.tktRemittanceTax), mask, Utils.formatPrice(priceCalculator
			                .getExtraTax())));
		}

		// The warnings are refreshed only in this branch; when the total is hidden they keep
		// whatever state they had.
		if (showTotalPrice) {
			DestinationServiceBookingPricesTotalView totalPricesTotalView = (DestinationServiceBookingPricesTotalView) findViewById(R.id.totalList);

			totalPricesTotalView.setContent(priceCalculator);
			showWorldPayWarningMessageIfNeeded(priceCalculator);
			showGrossIncomeWarningMessageIfNeeded(priceCalculator);
		} else {
			findViewById(R.id.totalList).setVisibility(View.GONE);
		}
		// These run whatever showTotalPrice is.
		initCancelationPolicySummary(priceCalculator);
		checkCadiviVenezuela(configuration);

	}

	private boolean isRunningDecolar(CountryType countryType) {
		// True only for CountryType.BRASIL; equals is called on the constant, so a null country
		// gives false.
		return CountryType.BRASIL.equals(countryType);
	}

	private void initCancelationPolicySummary(DestinationServiceBookingPriceCalculator priceCalculator) {
		if (priceCalculator.hasCancellationPolicySummary()) {
			cancelationPolicySummary.setVisibility(View.VISIBLE);
			cancelationPolicySummary.setText(priceCalculator.getCancellationPolicySummary());
		} else {
			cancelationPolicySummary.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes effect at the next setContent call.
	 */
	public void setShowTotalPrice(boolean showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}

}
