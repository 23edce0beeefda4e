/*
 * Renders one cash payment option row from a NormalizedPaymentOption. It fills title, description
 * and warning text from the option's messages and rebuilds the card image panel. The row views are
 * found in onViewInflated, and updateView writes into them.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOptionMessage;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;

public class BookingDefaultCashPaymentOptionRowView extends AbstractBookingPaymentOptionRowView{

	private TextView titleView;
	private TextView descriptionView;
	private TextView warningMessageView;
	private ViewGroup cardsPanel;
	
	
	public BookingDefaultCashPaymentOptionRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingDefaultCashPaymentOptionRowView(Context context) {
		super(context);
	}
	
	public BookingDefaultCashPaymentOptionRowView(Context context, AttributeSet attrs, CurrentConfiguration currentConfiguration) {
		super(context, attrs, currentConfiguration);
	}
	
	public BookingDefaultCashPaymentOptionRowView(Context context, CurrentConfiguration currentConfiguration) {
		super(context, currentConfiguration);
	}
	
	protected int getLayoutResId() {
		return R.layout.chk_booking_default_cash_payment_option_view;
	}
	
	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		// Looked up after the superclass finishes inflating. updateView assumes the three text
		// views exist but checks the card panel for null.
		titleView = (TextView) findViewById(R.id.titleCashPaymentOption);
		descriptionView = (TextView) findViewById(R.id.descriptionCashPaymentOption);
		warningMessageView = (TextView) findViewById(R.id.warningMessage);
		cardsPanel = (ViewGroup) findViewById(R.id.cardImagesPanel);
	};
	
	@Override
	protected void updateView(NormalizedPaymentOption paymentOption,ICurrency currency) {
		// Each text is written only when the option carries that message. A missing message leaves
		// the view's earlier text unchanged.
		if (paymentOption.hasMessage(NormalizedPaymentOptionMessage.PAYMENT_TITLE)) {
			updateTextView(titleView, paymentOption.getMessage(NormalizedPaymentOptionMessage.PAYMENT_TITLE));
		}
		if (paymentOption.hasMessage(NormalizedPaymentOptionMessage.PAYMENT_DESCRIPTION)) {
			updateTextView(descriptionView, paymentOption.getMessage(NormalizedPaymentOptionMessage.PAYMENT_DESCRIPTION));
		}
		if (paymentOption.hasMessage(NormalizedPaymentOptionMessage.PAYMENT_WARNING_MESSAGE)) {
			updateTextView(warningMessageView, paymentOption.getMessage(NormalizedPaymentOptionMessage.PAYMENT_WARNING_MESSAGE));
		}
		// The panel is cleared before initCardsPanel adds the card images, so repeated updates
		// replace the images instead of adding to them.
		if (cardsPanel != null) {
			cardsPanel.removeAllViews();			
			initCardsPanel(cardsPanel, paymentOption.getAllCards(), false, true);
		}
	}

}
