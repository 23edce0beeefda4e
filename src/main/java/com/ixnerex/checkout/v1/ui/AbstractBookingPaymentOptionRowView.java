/*
 * Base for a single selectable payment row that shows one NormalizedPaymentOption, checks itself
 * when clicked and tracks which concrete payment inside that option is chosen. setData stores the
 * option and currency and hands them to updateView for drawing. selectPayment checks the row when
 * the option holds a similar payment. Unchecking clears the chosen payment; payment changes go to
 * an internal listener, while checked changes go to the inherited listener that a group view uses.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;

public abstract class AbstractBookingPaymentOptionRowView extends AbstractBookingPaymentOptionView implements Checkable {

	private ICurrency currency;
	private CurrentConfiguration currentConfiguration;
	private NormalizedPayment selectedPayment;
	private InternalSelectedPaymentListener internalSelectedPaymentListener;

	public AbstractBookingPaymentOptionRowView(Context context, AttributeSet attrs, CurrentConfiguration currentConfiguration) {
		super(context, attrs);
		init(currentConfiguration);
	}
	
	public AbstractBookingPaymentOptionRowView(Context context, CurrentConfiguration currentConfiguration) {
		super(context);
		init(currentConfiguration);
	}

	/**
	 * Rows built with this constructor or the one below have a null configuration.
	 */
	public AbstractBookingPaymentOptionRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(null);
	}

	public AbstractBookingPaymentOptionRowView(Context context) {
		super(context);
		init(null);
	}
	
	
	private void init(CurrentConfiguration currentConfiguration) {
		// Runs after the superclass constructor has already called onViewInflated, so the
		// configuration is still null inside onViewInflated.
		this.currentConfiguration = currentConfiguration;
		
	}

	protected void onViewInflated() {
		super.onViewInflated();
		setCheckableChild(R.id.chekedIndicator);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A click only checks the row. Clicking a checked row does nothing, because
				// setChecked ignores a repeated true.
				setChecked(true);
			}
		});
	}
	
	public void setData(NormalizedPaymentOption paymentOption, ICurrency currency) {
		setPaymentOption(paymentOption);
		this.currency = currency;
		updateView(paymentOption, currency);
	}

	@Override
	public boolean selectPayment(NormalizedPayment payment) {
		NormalizedPaymentOption paymentOption = getPaymentOption();
		if(payment != null && paymentOption != null) {
			// The local shadows the field and serves only as a match test. The argument payment,
			// not the match found here, is what gets stored.
			NormalizedPayment selectedPayment = paymentOption.findSimilarPayment(payment, true);
			if(selectedPayment != null) {
				setChecked(true);
				setSelectedPayment(payment);
				return true;
			}
		}
		return false;
	}

	protected void setSelectedPayment(NormalizedPayment selectedPayment) {
		// Fires the listener only on a real change. Null to null, or a payment equal to the
		// current one, is skipped; null after a payment counts as a change.
		if ((selectedPayment == null && this.selectedPayment != null)
				|| (selectedPayment != null && !selectedPayment.equals(this.selectedPayment))) {
			this.selectedPayment = selectedPayment;
			if (internalSelectedPaymentListener != null) {
				internalSelectedPaymentListener.onSelected(this.selectedPayment);
			}
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// Notifies only on a change, so when a group's checkChild passes a row its current state,
		// no callback is produced.
		if (isChecked() != checked) {
			super.setChecked(checked);
			if (!checked) {
				setSelectedPayment(null);
			}
			notifyCheckedChangeListener(checked);
		}
	}
	
	protected interface InternalSelectedPaymentListener {

		public void onSelected(NormalizedPayment selectedPayment);
	}

	protected void setInternalSelectedPaymentListener(InternalSelectedPaymentListener internalSelectedPaymentListener) {
		this.internalSelectedPaymentListener = internalSelectedPaymentListener;
	}

	protected abstract void updateView(NormalizedPaymentOption paymentOption, ICurrency currency);
	
	
	protected void updateTextView(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text);
			// Only null hides the view; an empty string leaves it visible.
			boolean hasText = text != null;
			setVisible(textView, hasText);
		}
	}

	protected void setVisible(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}
	
	public ICurrency getCurrency() {
		return currency;
	}
}
