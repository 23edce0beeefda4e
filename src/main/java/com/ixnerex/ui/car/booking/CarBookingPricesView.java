/*
 * Builds the price breakdown for a car booking and ends it with an optional total. setContent
 * clears the list and rebuilds it row by row from a CarBookingPriceCalculator: daily price, base
 * cost, taxes, optional extra tax and CFT rows, then the charges not paid in advance, each shown
 * in the checkout currency. The total block is delegated to CarBookingPricesTotalView and depends
 * on the showTotalPrice flag, which must be set before setContent to take effect.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.car.Charge;
import com.ixnerex.domain.car.ChargePrice;
import com.ixnerex.domain.car.booking.CarBookingPriceCalculator;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.ui.booking.BookingCarPriceViewWithConversion;
import com.ixnerex.ui.booking.BookingPriceView;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public class CarBookingPricesView extends LinearLayout {

	private LinearLayout priceListLinearLayout;
	private CarBookingPricesTotalView totalPriceContainer;
	private View bottomArrow;

	private boolean showTotalPrice = true;

	public CarBookingPricesView(Context context) {
		super(context);
		init(context);
	}

	public CarBookingPricesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.monolith_car_price_view, this, true);
		priceListLinearLayout = (LinearLayout) findViewById(R.id.priceList);
		totalPriceContainer = (CarBookingPricesTotalView) view.findViewById(R.id.totalPriceContainer);
		bottomArrow = view.findViewById(R.id.totalArrow);
	}

	public void setContent(CarBookingPriceCalculator priceCalculator, CountryType countryType) {
		Currency checkoutCurrency = priceCalculator.getCarPaymentPriceCurrency();

		// Clearing first makes setContent safe to call again; without it, rows from earlier calls
		// would pile up.
		priceListLinearLayout.removeAllViews();
		// With conversion, a dedicated row renders the daily price from the calculator itself.
		// Otherwise a plain row uses the checkout currency symbol and formatted daily price.
		if (priceCalculator.shouldConvertBookingPrice()) {
			priceListLinearLayout.addView(new BookingCarPriceViewWithConversion(getContext(), R.string.price_per_day,
					priceCalculator));
		} else {
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_without_conversion_row,
					getContext().getString(R.string.price_per_day), checkoutCurrency.getSymbol(), Utils
							.formatPrice(priceCalculator.getDailyPrice())));
		}

		// The prepayable subtitle is added only when a not-prepayable section will follow, so the
		// list is split into two labelled parts only when both exist.
		boolean hasNotPrepayableCharges = priceCalculator.hasNotPrepayableCharges();
		if (hasNotPrepayableCharges) {
			priceListLinearLayout.addView(createPriceSubtitleView(R.string.carPriceSubtitlePrepayable, false));
		}

		// The base-cost row is created without a divider line.
		priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, priceCalculator
				.getFormattedRentalTime(getContext()), checkoutCurrency.getSymbol(),
				Utils.formatPrice(priceCalculator.getBaseCost()), false));

		if (priceCalculator.hasTaxes()) {
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext()
					.getString(R.string.carBookingTaxes), checkoutCurrency.getSymbol(), Utils.formatPrice(priceCalculator
					.getTaxes())));
		} else {
			// With no taxes, the row still appears, showing the includes text instead of an
			// amount.
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext()
					.getString(R.string.carBookingTaxes), getContext().getString(R.string.includes)));
		}

		// The extra-tax row is limited to Argentina and labelled with the text from
		// AppVersionService. countryType must be non-null because equals is called on it.
		if (priceCalculator.hasExtraTaxes() && countryType.equals(CountryType.ARGENTINA)) {
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, AppVersionService
					.getAfipResolution(), checkoutCurrency.getSymbol(), Utils.formatPrice(priceCalculator.getExtraTax())));
		}

		if (priceCalculator.hasCft()) {
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext()
					.getString(R.string.cft), checkoutCurrency.getSymbol(), Utils.formatPrice(priceCalculator.getCft())));
		}

		List<Charge> excludedCharges = priceCalculator.getExcludedCharges();
		if (hasNotPrepayableCharges && excludedCharges != null && !excludedCharges.isEmpty()) {
			priceListLinearLayout.addView(createPriceSubtitleView(R.string.carPriceSubtitleNotPrepayable, true));

			// The first charge row that is drawn has no divider, and each later one has one.
			// Charges with no price in the checkout currency are skipped and do not flip the flag.
			// For example, with charges A (no price), B and C, B is drawn without a divider and C
			// with one.
			boolean showDividerLine = false;
			for (Charge charge : excludedCharges) {
				ChargePrice chargePrice = charge.getPriceByCurrency(checkoutCurrency.getId());
				if (chargePrice != null) {
					priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, charge
							.getDescription(), checkoutCurrency.getSymbol(), Utils.formatPrice(chargePrice.getAmount()),
							showDividerLine));
					showDividerLine = true;
				}
			}
		}

		// The total block and its arrow are shown or hidden together, and totals are computed only
		// when visible.
		if (showTotalPrice) {
			totalPriceContainer.setVisibility(View.VISIBLE);
			bottomArrow.setVisibility(View.VISIBLE);
			totalPriceContainer.updateTotals(priceCalculator);
		} else {
			totalPriceContainer.setVisibility(View.GONE);
			bottomArrow.setVisibility(View.GONE);
		}

		checkCadiviVenezuela(priceCalculator);
	}

	/**
	 * This method only ever turns the legend and its top line visible. With a null phone it leaves
	 * them as they were, so their starting state comes from the layout.
	 */
	private void checkCadiviVenezuela(CarBookingPriceCalculator priceCalculator) {
		String contactTelephone = priceCalculator.getCadiviContactPhone();
		if (contactTelephone != null) {
			TextView cadiviView = (TextView) findViewById(R.id.cadivi_legend);
			cadiviView.setText(String.format(getContext().getString(R.string.booking_checkout_cadivi_message),
					contactTelephone));
			cadiviView.setVisibility(View.VISIBLE);
			findViewById(R.id.underlineCadiviTop).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflating with this as the parent but attachToRoot false gives the row proper layout params
	 * without adding it here; the caller adds it to the price list.
	 */
	private View createPriceSubtitleView(int text, boolean showTopDividerLine) {
		View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.price_view_subtitle_row, this, false);
		View topDividerLine = view.findViewById(R.id.topDividerLine);
		TextView labelTextView = (TextView) view.findViewById(R.id.label);

		topDividerLine.setVisibility(showTopDividerLine ? View.VISIBLE : View.GONE);
		labelTextView.setText(text);

		return view;
	}

	/**
	 * Read only inside setContent, so changing it later has no effect until the next setContent
	 * call.
	 */
	public void setShowTotalPrice(boolean showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}

}
