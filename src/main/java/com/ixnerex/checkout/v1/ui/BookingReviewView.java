/*
 * Creates its own score buttons at init and reports sends through a listener. A click on send
 * calls onFailBookingReviewValidation when no score is checked and onSendBookingReview otherwise.
 * With no listener set, clicks do nothing. getSelectedValue and getText expose what was entered.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnerex.checkout.R;

/**
 * The experience survey shown after a booking: a score from 1 to 5, an optional comment and a send
 * button. Sending without a score fails validation.
 */
public class BookingReviewView extends LinearLayout {

	private static final int MAX_SCORE = 5;

	private RadioGroup scoreGroup;
	private EditText reviewText;
	private Button sendButton;
	private OnSendBookingReviewListener onSendBookingReviewListener;

	public BookingReviewView(Context context) {
		super(context);
		init();
	}

	public BookingReviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.chk_booking_review_view, this, true);
		scoreGroup = (RadioGroup) findViewById(R.id.bookingReviewScore);
		reviewText = (EditText) findViewById(R.id.bookingReviewText);
		sendButton = (Button) findViewById(R.id.bookingReviewSend);
		for (int score = 1; score <= MAX_SCORE; score++) {
			RadioButton scoreButton = new RadioButton(getContext());
			// RadioGroup tracks the checked button by id, so each generated button needs a unique
			// id for getCheckedRadioButtonId to report it.
			scoreButton.setId(View.generateViewId());
			scoreButton.setText(String.valueOf(score));
			// The tag carries the score text that getSelectedValue returns; for example, the third
			// button yields "3".
			scoreButton.setTag(String.valueOf(score));
			scoreGroup.addView(scoreButton);
		}
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSendBookingReviewListener != null) {
					// Only the score is required; an empty comment still sends.
					if (getSelectedValue() == null) {
						onSendBookingReviewListener.onFailBookingReviewValidation();
					} else {
						onSendBookingReviewListener.onSendBookingReview();
					}
				}
			}
		});
	}

	public void setOnSendBookingReviewListener(OnSendBookingReviewListener onSendBookingReviewListener) {
		this.onSendBookingReviewListener = onSendBookingReviewListener;
	}

	/**
	 * The chosen score ("1" to "5"), or null when none is chosen.
	 */
	public String getSelectedValue() {
		// With nothing checked the id is -1 (View.NO_ID), which findViewById resolves to null,
		// giving the null result.
		View checked = scoreGroup.findViewById(scoreGroup.getCheckedRadioButtonId());
		return checked != null ? (String) checked.getTag() : null;
	}

	public String getText() {
		return reviewText.getText().toString();
	}

	public void hide() {
		setVisibility(GONE);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		reviewText.setEnabled(enabled);
		sendButton.setEnabled(enabled);
		// Disabling the group does not disable its buttons, so each one is switched explicitly to
		// stop score changes.
		for (int i = 0; i < scoreGroup.getChildCount(); i++) {
			scoreGroup.getChildAt(i).setEnabled(enabled);
		}
	}

	public interface OnSendBookingReviewListener {

		void onSendBookingReview();

		void onFailBookingReviewValidation();
	}
}
