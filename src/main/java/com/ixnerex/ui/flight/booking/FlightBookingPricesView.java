/*
 * Builds the price breakdown for a flight booking from a price calculator. setContent clears the
 * list and adds rows for the adult unit price and the adult total. It then adds rows for minors,
 * infants, taxes, an Argentine tax fee, charges and total financial cost, each only when it
 * applies. Finally it shows or hides the total arrow and the total section according to the two
 * flags. The flags are read only inside setContent, so their setters must be called before it to
 * take effect.
 */
package com.ixnerex.ui.flight.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.booking.FlightBookingPriceCalculator;
import com.ixnerex.domain.places.CountryType;
import com.ixnerex.ui.booking.BookingPriceView;
import com.ixnerex.ui.booking.BookingPriceViewWithConversion;
import com.ixnerex.util.ResourceUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

public class FlightBookingPricesView extends LinearLayout {

	/**
	 * Both flags default to true, so unless the setters are called, the arrow and the total
	 * section are shown.
	 */
	private boolean showTotalPrice = true;
	private boolean showTotalArrow = true;
	
	public FlightBookingPricesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FlightBookingPricesView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.price_view, this, true);
	}

	public void setContent(FlightBookingPriceCalculator calculator, CountryType countryType, CurrentConfiguration currentConfiguration) {
		LinearLayout priceList = (LinearLayout) findViewById(R.id.priceList);
		// Clearing first lets setContent be called again with new figures without duplicating
		// rows.
		priceList.removeAllViews();

		// Price adult
		String priceAdultText = ResourceUtils.getPluralString(getContext(), calculator.getAdultCount(), R.string.adult, R.string.adults);
		String priceAdultCurrency = Utils.formatPrice(calculator.getAdultTotalPrice());
		
		ICurrency currentCurrency = calculator.getSearchCurrency();
		String checkoutCurrency = calculator.getCheckoutCurrencyMask();

		int resId = R.string.price_adult;
		// The adult unit price is rounded up to a whole number, so 149.2 becomes 150.
		int price = (int) Math.ceil(calculator.getAdultPrice());
		
		// When the calculator asks for conversion, the row shows both the rounded price and the
		// USD price, with the USD price truncated by intValue. Otherwise a plain row shows the
		// price formatted in the checkout currency.
		if (calculator.shouldConvertBookingAdultPrice()) {
			int priceUSD = calculator.getAdultPriceUSD().intValue();
			priceList.addView(new BookingPriceViewWithConversion(getContext(), resId, price, priceUSD, currentCurrency.getMask(), checkoutCurrency));
		} else {
			priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_without_conversion_row, getContext().getString(resId),
					checkoutCurrency, Utils.formatPrice(price)));
		}
		// The adult total row is always added, while the minor and infant rows appear only when
		// their count is above zero. The singular or plural label is chosen from the count.
		priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, priceAdultText, checkoutCurrency, priceAdultCurrency, false));

		if (calculator.getChildrenCount() > 0) {
			// Price minor
			String priceMinorText = ResourceUtils.getPluralString(getContext(), calculator.getChildrenCount(), R.string.minor, R.string.minors);
			String priceMinorCurrency = Utils.formatPrice(calculator.getChildrenTotalPrice());
			priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, priceMinorText, checkoutCurrency, priceMinorCurrency));
		}

		if (calculator.getInfantCount() > 0) {
			// Price infant
			String priceInfantText = ResourceUtils.getPluralString(getContext(), calculator.getInfantCount(), R.string.infant, R.string.infants);
			String priceInfantCurrency = Utils.formatPrice(calculator.getInfantTotalPrice());
			priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, priceInfantText, checkoutCurrency, priceInfantCurrency));
		}

		// Taxes
		if (calculator.hasTaxes()) {
			priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.book_taxes), checkoutCurrency, Utils.formatPrice(calculator.getTaxes())));
		}

		// tax-fee argentina
		if (calculator.hasTaxFee() && countryType.equals(CountryType.ARGENTINA)) {
			// The tax-fee row needs both a tax fee and Argentina as the country. countryType must
			// not be null, because equals is called on it. The row's label comes from
			// AppVersionService rather than from a string resource.
			priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, AppVersionService.getAfipResolution(), checkoutCurrency, Utils.formatPrice(calculator.getTaxFee())));
		}
		
		// Charges
		if (calculator.hasCharges()) {
			priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.charges), checkoutCurrency, Utils.formatPrice(calculator.getCharges())));
		}

		// CFT
		if(calculator.getTotalFinancialCost() > 0){
			priceList.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.cft), checkoutCurrency,	Utils.formatPrice(calculator.getTotalFinancialCost())));
		}
		
		if(showTotalArrow){
			findViewById(R.id.totalArrow).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.totalArrow).setVisibility(GONE);
		}
		// When the total is shown, the total view is filled from the same calculator and the
		// discount banner container is shown with it. Hiding the total hides the banner as well.
		if(showTotalPrice){
			((FlightBookingPricesTotalView) findViewById(R.id.totalList)).setContent(calculator);
			findViewById(R.id.totalList).setVisibility(VISIBLE);
			findViewById(R.id.discountAmountBannerContainer).setVisibility(VISIBLE);
		} else {
			findViewById(R.id.totalList).setVisibility(GONE);
			findViewById(R.id.discountAmountBannerContainer).setVisibility(GONE);
		}
	}

	public void setShowTotalPrice(boolean showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}

	public void setShowTotalArrow(boolean showTotalArrow) {
		this.showTotalArrow = showTotalArrow;
	}

}
