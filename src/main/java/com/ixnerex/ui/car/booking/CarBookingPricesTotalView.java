/*
 * Shows the booking's totals: a main total that is always written and an optional secondary total
 * for charges not paid in advance. updateTotals reads everything from a CarBookingPriceCalculator
 * and routes it through updateMainTotal and updateSecondaryTotal, which subclasses may override
 * along with the layout id. Views are looked up once in init, and only the expandable indicator is
 * null-checked.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.car.booking.CarBookingPriceCalculator;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class CarBookingPricesTotalView extends RelativeLayout {

	private TextView mainTotalLabel;
	private TextView mainTotalPrice;
	private TextView maintotalPriceCurrency;
	private TextView secondaryTotalLabel;
	private TextView secondaryTotalPrice;
	private TextView secondaryTotalPriceCurrency;
	private View secondaryTotalContainer;

	private View expandableIndicator;

	public CarBookingPricesTotalView(Context context) {
		super(context);
		init(context);
	}

	public CarBookingPricesTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(getLayoutResId(), this, true);

		mainTotalLabel = (TextView) view.findViewById(R.id.mainTotalLabel);
		mainTotalPrice = (TextView) view.findViewById(R.id.mainTotalPrice);
		maintotalPriceCurrency = (TextView) view.findViewById(R.id.maintotalPriceCurrency);
		secondaryTotalLabel = (TextView) view.findViewById(R.id.secondaryTotalLabel);
		secondaryTotalPrice = (TextView) view.findViewById(R.id.secondaryTotalPrice);
		secondaryTotalPriceCurrency = (TextView) view.findViewById(R.id.secondaryTotalPriceCurrency);
		secondaryTotalContainer = view.findViewById(R.id.secondaryTotalContainer);
		expandableIndicator = view.findViewById(R.id.headerExpandableIndicator);
	}

	/**
	 * The main label depends on the payment mode. Paying at destination labels the discounted
	 * total as not prepayable, and otherwise it is labelled prepayable. The currency symbol comes
	 * from the calculator's payment currency and is shared by both totals.
	 */
	public void updateTotals(CarBookingPriceCalculator priceCalculator) {
		String currencySymbol = priceCalculator.getCarPaymentPriceCurrency().getSymbol();
		String totalPrice = Utils.formatPrice(priceCalculator.getTotalPriceWithDiscount());
		updateMainTotal(priceCalculator.isPayAtDestination() ? R.string.carPriceTotalNotPrepayable
				: R.string.carPriceTotalPrepayable, currencySymbol, totalPrice);

		// A second line appears only for a prepaid booking that still has charges due later. For
		// example, a prepaid booking with extra charges gets a prepayable main total plus a
		// not-prepayable secondary total, while a pay-at-destination booking never shows the
		// secondary line.
		if (!priceCalculator.isPayAtDestination() && priceCalculator.hasNotPrepayableCharges()) {
			updateSecondaryTotal(R.string.carPriceTotalNotPrepayable, currencySymbol,
					Utils.formatPrice(priceCalculator.getNotPrepayableCharges()));

		} else {
			hideSecondaryTotal();
		}

	}

	public void setExpandableIndicatorVisible(boolean visible) {
		if (expandableIndicator != null) {
			expandableIndicator.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	/**
	 * An empty formatted price leaves the previous texts in place and does not change visibility,
	 * unlike the secondary total.
	 */
	protected void updateMainTotal(int labelResId, String currency, String price) {
		boolean visible = StringUtils.isNotEmpty(price);
		if (visible) {
			mainTotalLabel.setText(labelResId);
			maintotalPriceCurrency.setText(currency);
			mainTotalPrice.setText(price);
		}
	}

	/**
	 * An empty price hides the whole secondary container, and the texts are written only when
	 * there is something to show.
	 */
	protected void updateSecondaryTotal(int labelResId, String currency, String price) {
		boolean visible = StringUtils.isNotEmpty(price);
		if (visible) {
			secondaryTotalLabel.setText(labelResId);
			secondaryTotalPriceCurrency.setText(currency);
			secondaryTotalPrice.setText(price);
		}
		setSecondaryTotalVisible(visible);
	}

	protected void hideSecondaryTotal() {
		setSecondaryTotalVisible(false);
	}

	private void setSecondaryTotalVisible(boolean visible) {
		secondaryTotalContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Called from init during construction, so an override must not depend on subclass state.
	 */
	protected int getLayoutResId() {
		return R.layout.car_booking_prices_total_view;
	}

}
