/*
 * Shows the cost of cancelling a hotel reservation, using the reservation's penalty: the full
 * value, the penalty charge and a total. The total and its label depend on the penalty type. The
 * keep button closes the screen. The cancel button sends the penalty hash and reservation id
 * through the cancel use case. The fragment is itself that use case's listener, and it shows a
 * dialog with the transaction id on success or a generic error on failure.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.core.util.CoreUtils;
import com.ixnerex.domain.mydespegar.Penalty;
import com.ixnerex.domain.mydespegar.hotels.HotelReservation;
import com.ixnerex.usecase.mydespegar.MyDespegarCancelHotelReservationUseCase;
import com.gm.despegar.R;

public class HotelCancelReservationFragment extends AbstractFragment {

	private TextView reservationValue;
	private TextView penaltyCancelation;
	private TextView totalAmount;
	private TextView totalAmountLabel;
	private TextView reservationPenaltyMsg;
	/**
	 * Taken from the penalty's currency and placed before all three amounts.
	 */
	private String currencyMask;
	private Button leftButton;
	private Button rightButton;
	private HotelReservation hotelReservation;
	/**
	 * Read from the cancel response and used only in the success message.
	 */
	private String transactionId;
	private MyDespegarCancelHotelReservationUseCase myDespegarCancelHotelReservationUseCase;

	/**
	 * Argument key shared with HotelCancelReservationActivity.start.
	 */
	public static final String HOTEL_RESERVATION = "hotelReservation";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onViewCreated dereferences this reservation's penalty and currency, so the argument must
		// be present.
		hotelReservation = (HotelReservation) getArgument(HOTEL_RESERVATION);
		myDespegarCancelHotelReservationUseCase = new MyDespegarCancelHotelReservationUseCase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mydespegar_hotel_cancel_reservation_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		reservationValue = (TextView) findView(R.id.reservationValue);
		penaltyCancelation = (TextView) findView(R.id.penaltyCancelation);

		totalAmount = (TextView) findView(R.id.totalAmount);
		totalAmountLabel = (TextView) findView(R.id.totalAmountLabel);

		reservationPenaltyMsg = (TextView) findView(R.id.reservationPenaltyMessage);

		currencyMask = hotelReservation.getPenalty().getCurrency().getMask();

		leftButton = (Button) findView(R.id.leftButton);
		rightButton = (Button) findView(R.id.rightButton);

		// Stays empty if the penalty type is none of the three below, so the total shows only the
		// mask and a space.
		String totalPrice = "";
		
		// CHARGE sets the total label and uses the charge. NONE turns the message green and uses
		// the returned amount. PARTIAL uses the returned amount and leaves the label and message
		// as the layout sets them.
		if (hotelReservation.getPenalty().getPenaltyType().equals(Penalty.PenaltyStatus.CHARGE)) {
			totalAmountLabel.setText(R.string.totalChargeText);
			totalPrice = CoreUtils.truncateDecimal(hotelReservation.getPenalty().getCharge());

		} else if (hotelReservation.getPenalty().getPenaltyType().equals(Penalty.PenaltyStatus.NONE)) {
			reservationPenaltyMsg.setBackgroundResource(R.color.green);
			reservationPenaltyMsg.setText(R.string.reservationWithPenaltyMessageNone);
			reservationPenaltyMsg.setGravity(Gravity.LEFT);
			totalPrice = CoreUtils.truncateDecimal(hotelReservation.getPenalty().getReturnedReservation());
			
		} else if (hotelReservation.getPenalty().getPenaltyType().equals(Penalty.PenaltyStatus.PARTIAL)) {
			totalPrice = CoreUtils.truncateDecimal(hotelReservation.getPenalty().getReturnedReservation());
		}

		// Each amount is shown as the mask, then a space, then the value after truncateDecimal.
		reservationValue.setText(currencyMask + " " + CoreUtils.truncateDecimal(hotelReservation.getPenalty().getFullReservation().doubleValue()));
		penaltyCancelation.setText(currencyMask + " " + CoreUtils.truncateDecimal(hotelReservation.getPenalty().getPenaltyCharge().doubleValue()));
		totalAmount.setText(currencyMask + " " + totalPrice);

		leftButton.setText(R.string.buttonKeepReservation);
		rightButton.setText(R.string.buttonCancelReservation);
		// TextView.setTextSize with a single float argument uses scaled-pixel units.
		leftButton.setTextSize(15);
		rightButton.setTextSize(15);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeping the reservation only finishes the host activity. No use case runs.
				getActivity().finish();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The penalty hash and the reservation id together identify what to cancel. The
				// success callback then reads the response.
				myDespegarCancelHotelReservationUseCase.setHash(hotelReservation.getPenalty().getHash());
				myDespegarCancelHotelReservationUseCase.setIdTransaction(hotelReservation.getId());
				executeUseCase(myDespegarCancelHotelReservationUseCase);
			}
		});

	}

	public void onResume() {
		super.onResume();
		// Registers this fragment as the listener. onPause removes it again.
		onResumeUseCase(myDespegarCancelHotelReservationUseCase, this);
	}

	public void onPause() {
		super.onPause();
		onPauseUseCase(myDespegarCancelHotelReservationUseCase, this);
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// Reads the transaction id from the response, then shows it in the cancelled
				// dialog.
				transactionId = myDespegarCancelHotelReservationUseCase.getResponse().getTransactionId();
				showCancelMessage(R.string.hotelCancelReservationCancelled, transactionId);
				dismissLoading();
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// Failures show a generic message and pass no transaction id.
				showCancelMessage(R.string.hotelCancelValidationGenericError, null);
				dismissLoading();
			}
		});
	}

	public void showCancelMessage(int message, String transactionId) {

		// The transaction id is supplied as the format argument of the chosen message string, and
		// a close button is added.
		AlertDialogFragment.show(this, getString(R.string.hotelCancelWindowTitle), getString(message, transactionId), getString(R.string.close), null, true, true);
	}

}
