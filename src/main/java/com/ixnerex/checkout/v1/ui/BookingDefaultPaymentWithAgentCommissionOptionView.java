/*
 * Payment option row that extends the standard installments row with a pay-at-destination panel
 * and an optional agency prepayment section. updateView first lets the installments superclass
 * fill the standard layout. For pay-at-destination options it then hides that layout, shows the
 * agency panel, sets the destination price and card logos, and makes the radio button the checked
 * child. For other options it shows the standard layout again with the default indicator. Clicking
 * anywhere on the row checks it.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;

import java.util.List;

public class BookingDefaultPaymentWithAgentCommissionOptionView extends BookingDefaultInstallmentsPaymentOptionView {

	private TextView atDestinationDisclaimerTextView;
	private ViewGroup cardsAtDestinationPanelViewGroup;	
	private TextView optionLabelTextView;
	private TextView optionPrePaymentLabel;
	private LinearLayout bookingStandardPaymentOptionLinearLayout;
	private LinearLayout prePaymentAgencyCommissionLinearLayout;	
	private LinearLayout mainPanelLinearLayout;
	
	private TextView  prePaymentDisclaimerTextView;
	private ViewGroup cardsPrePaymentPanelViewGroup;
	
	
	public BookingDefaultPaymentWithAgentCommissionOptionView(Context context, AttributeSet attrs, CurrentConfiguration currentConfiguration) {
		super(context, attrs, currentConfiguration);		
	}
	
	public BookingDefaultPaymentWithAgentCommissionOptionView(Context context, CurrentConfiguration currentConfiguration) {
		super(context, currentConfiguration);		
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_agency_comission_payment_option_view;
	}
	
	/**
	 * Left empty so that, unlike the superclass, this row does not set the cash for
	 * pay-at-destination flag.
	 */
	@Override
	protected void init() {
		
	}
	
	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		
		bookingStandardPaymentOptionLinearLayout = (LinearLayout) findViewById(R.id.vgpBookingStandardPaymentOption);		
		mainPanelLinearLayout = (LinearLayout) findViewById(R.id.vgpBookingAgencyCommissionPaymentOption);
		
		optionLabelTextView = (TextView) findViewById(R.id.txtOptionLabel);
		atDestinationDisclaimerTextView = (TextView) findViewById(R.id.txtAtDestinationDisclaimer);
		cardsAtDestinationPanelViewGroup = (ViewGroup) findViewById(R.id.vgpCardImagesPanelAtDestination);
		
		optionPrePaymentLabel = (TextView) findViewById(R.id.txtOptionPrePaymentLabel);
		prePaymentDisclaimerTextView = (TextView) findViewById(R.id.txtPrePaymentDisclaimer);
		
		cardsPrePaymentPanelViewGroup = (ViewGroup) findViewById(R.id.vgpCardImagesPanelPrePayment);
		prePaymentAgencyCommissionLinearLayout = (LinearLayout) findViewById(R.id.vgpPrePaymentAgencyCommission);
		
		// Default checkable child. updateView later switches it between rdbPayAtDestination and
		// this indicator depending on the option.
		setCheckableChild(R.id.chekedIndicator);
		
		// The whole row acts as a tap target, so a click anywhere selects the option.
		setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				setChecked(true);				
			}
        });
	}
	
	@Override
	protected void updateView(NormalizedPaymentOption paymentOption,ICurrency currency) {
		super.updateView(paymentOption, currency);
		
		if (paymentOption.isPayAtDestination()) {
			mainPanelLinearLayout.setVisibility(View.VISIBLE);
			bookingStandardPaymentOptionLinearLayout.setVisibility(View.GONE);
			
			//Para chequear el radio button
			setCheckableChild(R.id.rdbPayAtDestination);
			
			// The disclaimer is set only when a destination total exists. For example, 149.20 is
			// shown as 150 with the option's currency mask.
			if (paymentOption.getAtDestinationTotalPrice() != null) {				
				String atDestinationCurrencyMask = paymentOption.getAtDestinationCurrencyMask();
				
				// Shown as a whole number, because any fraction is rounded up before the int
				// cast.
				int atDestinationPrice = (int) Math.ceil(paymentOption.getAtDestinationTotalPrice().doubleValue());
				
				atDestinationDisclaimerTextView.setText(LocalizationUtils.getString(
						R.string.chkPayAtDestinationMessage, 
						atDestinationCurrencyMask,
						atDestinationPrice));
			}		
			optionLabelTextView.setText(R.string.chkPayAtDestinationTitle);
			
			// A null accept-cash value is logged as a warning. Boolean.TRUE.equals then treats it
			// as false when building the card panel.
			if (paymentOption.isAcceptCashAtDestination() == null) {
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("accept_cash field is null. It should be true or false");
			}			
			initCardsPanel(cardsAtDestinationPanelViewGroup, paymentOption.getAllCardsAcceptedAtDestination(), Boolean.TRUE.equals(paymentOption.isAcceptCashAtDestination()));
			
			List<CardInfo> allCardsAcceptedByAgency = paymentOption.getAllCardsAcceptedByAgency();
			
			// The prepayment section is shown only when the agency accepts at least one card.
			// Otherwise this method does not touch its visibility.
			if (!Lists.isNullOrEmpty(allCardsAcceptedByAgency)) {
				
				prePaymentAgencyCommissionLinearLayout.setVisibility(View.VISIBLE);
				
				optionPrePaymentLabel.setText(LocalizationUtils.getString(R.string.chkPayAtDestinationAgencyComissionTitle));
					
				if (paymentOption.getPrePaymentTotalPrice() != null) {
					
					String prePaymentCurrencyMask = paymentOption.getPrePaymentCurrencyMask();
										
					// As with the destination price, any fraction is rounded up, so the
					// prepayment shows as whole units.
					int totalPrePayment = (int) Math.ceil(paymentOption.getPrePaymentTotalPrice().doubleValue());
					
					prePaymentDisclaimerTextView.setText(LocalizationUtils.getString(
							R.string.chkPayAtDestinationAgencyComissionMessage, 
							prePaymentCurrencyMask,
							totalPrePayment));					
				}			
				initCardsPanel(cardsPrePaymentPanelViewGroup, paymentOption.getAllCardsAcceptedByAgency());
			}			
		} else {
			// Non-destination options go back to the standard layout and the default indicator, so
			// a reused row does not keep the destination state.
			mainPanelLinearLayout.setVisibility(View.GONE);
			bookingStandardPaymentOptionLinearLayout.setVisibility(View.VISIBLE);
			
			setCheckableChild(R.id.chekedIndicator);		
		}		
	}	

	
}
