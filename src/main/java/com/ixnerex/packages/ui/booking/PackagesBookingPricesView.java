/*
 * Renders the price breakdown of a package booking as a vertical list of rows built from a price
 * calculator. The rows are the traveller price, optional remittance and commercial-policy labels,
 * the subtotal labelled with the number of people, and then taxes, charges and CFT rows, each
 * added only when the calculator reports it. Each setContent call clears the list and rebuilds it.
 * The two show flags are read only while building, so they must be set before setContent. When the
 * total is shown, the total row and three message containers are each filled or toggled from the
 * calculator; otherwise only the total row is hidden.
 */
package com.ixnerex.packages.ui.booking;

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
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;

public class PackagesBookingPricesView extends LinearLayout {
	
	/**
	 * Carrier code compared with the validating carrier to choose which charges label is shown.
	 */
	public final static String AMERICAN_AIRLINES_CARRIER = "AA";
	
	/**
	 * Row container inside the inflated layout; it is assigned in init and refilled on every
	 * setContent call.
	 */
	private LinearLayout priceListLinearLayout;
	/**
	 * Defaults to true; it is read only inside setContent, so changing it later has no effect
	 * until the next call.
	 */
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

	/**
	 * Inflating with this view as root and attaching it lets findViewById on this view reach
	 * priceList, totalPriceRow and the message containers used later.
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater =
				(LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pkg_price_view, this, true);
		
		priceListLinearLayout = (LinearLayout)findViewById(R.id.priceList);
	}
	
	public void setContent(PackagesBookingPriceCalculator priceCalculator, String commercialPolicyDescription, Integer numberOfPassengers, CountryType countryType, String validatingCarrier) {
		// Delegates to the full overload with no remittance message.
		setContent(priceCalculator, commercialPolicyDescription, numberOfPassengers, countryType, null, validatingCarrier);
	}
	
	public void setContent(PackagesBookingPriceCalculator priceCalculator, String commercialPolicyDescription, Integer numberOfPassengers, CountryType countryType, String remittanceMessage, String validatingCarrier) {
		String currencySymbol = priceCalculator.getCheckoutCurrencySymbol();
		
		// Clearing first keeps repeated calls from stacking duplicate rows under the earlier ones.
		priceListLinearLayout.removeAllViews();
		
		priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.chk_price_view_without_conversion_row, getContext().getString(R.string.pkgPriceTraveller), 
				                                     currencySymbol, Utils.formatPrice(priceCalculator.getTravellerPrice())));
		
		// The remittance label sits right after the traveller price and before the commercial
		// policy label.
		if (StringUtils.isNotBlank(remittanceMessage)) {
			LinearLayout centeredLabelView = (LinearLayout)inflate(getContext(), R.layout.pkg_centered_label_view_row, null);
			
			TextView centeredLabelTextView = (TextView)centeredLabelView.findViewById(R.id.label);
			centeredLabelTextView.setText(remittanceMessage);
			
			priceListLinearLayout.addView(centeredLabelView);
		}
		
		// The description is skipped when the flag is off, even if it is not blank.
		if (showCommercialPolicy && StringUtils.isNotBlank(commercialPolicyDescription)) {
			LinearLayout centeredLabelView = (LinearLayout)inflate(getContext(), R.layout.pkg_centered_label_view_row, null);
			
			TextView centeredLabelTextView = (TextView)centeredLabelView.findViewById(R.id.label);
			centeredLabelTextView.setText(commercialPolicyDescription);
			
			priceListLinearLayout.addView(centeredLabelView);
		}
		
		// numberOfPassengers is unboxed for the plural lookup, so a null count throws here.
		priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, 
				getContext().getResources().getQuantityString(R.plurals.pkgNumberOfPeople, numberOfPassengers, numberOfPassengers), 
                currencySymbol, Utils.formatPrice(priceCalculator.getSubTotal()), false));
		
		// Taxes, charges and CFT rows appear in that fixed order, each only when the calculator
		// reports that component.
		if (priceCalculator.hasTaxes()) {
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.chkBookTaxes), 
					    currencySymbol, Utils.formatPrice(priceCalculator.getTaxes())));
		}
		
		
		 if (priceCalculator.hasCharges())  {
			 // The label resource depends on the validating carrier; the amount does not.
			 int resourceCharges = getResourceCharge(validatingCarrier);
			 priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(resourceCharges), 
					    currencySymbol, Utils.formatPrice(priceCalculator.getCharges())));
		
		}
		
		if (priceCalculator.hasCft()) {
			priceListLinearLayout.addView(new BookingPriceView(getContext(), R.layout.price_view_row, getContext().getString(R.string.pkgCft), 
				    currencySymbol, Utils.formatPrice(priceCalculator.getCft())));
		}
		
		// The view at totalPriceRow is cast to PackagesBookingPricesTotalView, so the layout must
		// hold that type under this id.
		if (showTotalPrice) {
			((PackagesBookingPricesTotalView)findViewById(R.id.totalPriceRow)).setContent(priceCalculator);
			
			checkTaxAtDestination(priceCalculator);
			showWorldPayWarningMessageIfNeeded(priceCalculator);
	        showGrossIncomeWarningMessageIfNeeded(priceCalculator);
		} else {
			// Only the total row is hidden here; the message containers keep whatever visibility
			// the layout or an earlier call gave them.
			findViewById(R.id.totalPriceRow).setVisibility(View.GONE);
		}
	}
	
	public void setShowTotalPrice(boolean showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}
	
	public void setShowCommercialPolicy(boolean showCommercialPolicy) {
		this.showCommercialPolicy = showCommercialPolicy;
	}
	
	/**
	 * Example: "AA" selects pkgChargesAmericanAirlines, while null or "aa" keep pkgCharges,
	 * because equals is called on the constant and is case-sensitive.
	 */
	private int getResourceCharge(String validatingCarrier) {
		int resourceCharges = R.string.pkgCharges;
			if (AMERICAN_AIRLINES_CARRIER.equals(validatingCarrier)) {
				resourceCharges = R.string.pkgChargesAmericanAirlines;
			}
		return resourceCharges;
	}
	
	 /**
	  * Shows the calculator's disclaimer text in its container when one exists, and hides the
	  * container otherwise.
	  */
	 private void checkTaxAtDestination(PackagesBookingPriceCalculator priceCalculator) {
        View taxAtDestinationContainer =  findViewById(R.id.taxAtDestinationMessagePriceView);
        
        if (priceCalculator.hasPriceDisclaimerMessage()) {
            TextView taxAtDestinationText = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
            taxAtDestinationText.setText(priceCalculator.getPriceDisclaimerMessage());
            taxAtDestinationContainer.setVisibility(VISIBLE);
        } else {
            taxAtDestinationContainer.setVisibility(GONE);
        }
    }
	 
    private void showWorldPayWarningMessageIfNeeded(PackagesBookingPriceCalculator priceCalculator) {
        View messageContainer = findViewById(R.id.worldPayWarningMessagePriceView);
        if (priceCalculator.showWorldPayWarningMessage()) {
            messageContainer.setVisibility(View.VISIBLE);
        } else {
            messageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The text is reset to empty when hidden, so an earlier message cannot reappear if the
     * container is shown again.
     */
    private void showGrossIncomeWarningMessageIfNeeded(PriceCalculator priceCalculator) {
        View messageContainer = findViewById(R.id.grossIncomeWarningMessagePriceView);
        TextView grossIncomeWarningMessageView = (TextView) findViewById(R.id.grossIncomeWarningMessage);
        if (priceCalculator.showGrossIncomeWarningMessage()) {
            grossIncomeWarningMessageView.setText(priceCalculator.getGrossIncomeWarningMessage());
            messageContainer.setVisibility(View.VISIBLE);
        } else {
            grossIncomeWarningMessageView.setText("");
            messageContainer.setVisibility(View.GONE);
        }
    }
    
}
