package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.utils.StringUtils;

/**
 * Discount code entry of the payment section. The user types a code and asks to verify it; while
 * the check runs a progress shows. A verified code is locked until the user asks to modify it,
 * which drops the discount again. A typed code that was not verified is a pending validation.
 */
public class BookingDiscountView extends LinearLayout {

	private EditText discountCode;
	private Button discountButton;
	private ProgressBar discountProgress;
	private TextView discountMessage;
	private OnDiscountStateChangeListener onDiscountStateChangeListener;
	private boolean verified;

	public BookingDiscountView(Context context) {
		super(context);
		init();
	}

	public BookingDiscountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingDiscountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.chk_booking_discount_view, this, true);
		discountCode = (EditText) findViewById(R.id.discountCode);
		discountButton = (Button) findViewById(R.id.discountButton);
		discountProgress = (ProgressBar) findViewById(R.id.discountProgress);
		discountMessage = (TextView) findViewById(R.id.discountMessage);
		discountButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verified) {
					unverifyDiscount();
				} else if (StringUtils.isNotBlank(discountCode.getText().toString()) && onDiscountStateChangeListener != null) {
					onDiscountStateChangeListener.onVerifyDiscount(discountCode.getText().toString().trim());
				}
			}
		});
		showEditing(null);
	}

	public void setOnDiscountVerificationClickListener(OnDiscountStateChangeListener onDiscountStateChangeListener) {
		this.onDiscountStateChangeListener = onDiscountStateChangeListener;
	}

	public void showLoading() {
		discountProgress.setVisibility(VISIBLE);
		discountButton.setEnabled(false);
		discountCode.setEnabled(false);
		discountMessage.setVisibility(GONE);
	}

	/**
	 * The code was accepted: it stays locked and the button offers to modify it.
	 */
	public void onValidationFinished(String message) {
		verified = true;
		discountProgress.setVisibility(GONE);
		discountCode.setEnabled(false);
		discountButton.setEnabled(true);
		discountButton.setText(R.string.chkDiscountModify);
		showMessage(message);
	}

	public void onValidationFinishFailed(String message) {
		showEditing(message);
	}

	/**
	 * A code is typed but was not verified.
	 */
	public boolean hasPendingDiscountValidation() {
		return !verified && StringUtils.isNotBlank(discountCode.getText().toString());
	}

	/**
	 * Unlocks a verified code for editing and tells the listener, which drops the discount.
	 */
	public void unverifyDiscount() {
		if (verified) {
			showEditing(null);
			if (onDiscountStateChangeListener != null) {
				onDiscountStateChangeListener.onModifyDiscount();
			}
		}
	}

	private void showEditing(String message) {
		verified = false;
		discountProgress.setVisibility(GONE);
		discountCode.setEnabled(true);
		discountButton.setEnabled(true);
		discountButton.setText(R.string.chkDiscountVerify);
		showMessage(message);
	}

	private void showMessage(String message) {
		discountMessage.setText(message);
		discountMessage.setVisibility(StringUtils.isNotBlank(message) ? VISIBLE : GONE);
	}

	public interface OnDiscountStateChangeListener {

		void onVerifyDiscount(String discountCode);

		void onModifyDiscount();
	}
}
