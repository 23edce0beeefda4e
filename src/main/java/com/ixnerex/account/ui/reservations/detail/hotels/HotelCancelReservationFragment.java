/*
 * Shows what cancelling a hotel reservation costs and lets the user confirm or back out. The
 * reservation read in onCreate feeds both the amounts set up in onViewCreated and the cancel
 * request. Confirming fills the cancel use case with the penalty hash and the transaction code,
 * then runs it. The use case is registered with this fragment only between onResume and onPause
 * and reports back through onFinishUseCase or onFinishFailedUseCase. Each of these ends in a
 * dialog built by showCancelMessage.
 */
package com.ixnerex.account.ui.reservations.detail.hotels;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.HotelReservation;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.Penalty.PenaltyStatus;
import com.ixnerex.account.usecase.reservations.fulldetail.hotels.CancelHotelReservationUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.util.CoreUtils;

public class HotelCancelReservationFragment extends AbstractFragment {
    /**
     * Argument key; it matches the extra name used by the hosting activity's start method.
     */
    public static final String HOTEL_RESERVATION = "hotelReservation";

    private HotelReservation hotelReservation;
    /**
     * Holds the id returned by a successful cancellation. It is written on the UI thread just
     * before the confirmation dialog uses it.
     */
    private String transactionId;
    private CancelHotelReservationUseCase myDespegarCancelHotelReservationUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hotelReservation = (HotelReservation) getArgument(HOTEL_RESERVATION);
        this.myDespegarCancelHotelReservationUseCase = new CancelHotelReservationUseCase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acc_cancel_hotel_reservation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView reservationValue = (TextView) findView(R.id.reservationValue);
        TextView penaltyCancelation = (TextView) findView(R.id.penaltyCancelation);
        TextView totalAmount = (TextView) findView(R.id.totalAmount);
        TextView totalAmountLabel = (TextView) findView(R.id.totalAmountLabel);
        TextView reservationPenaltyMsg = (TextView) findView(R.id.reservationPenaltyMessage);
        // Every amount shown below is prefixed with this currency mask and a space.
        String currencyMask = hotelReservation.getPenalty().getCurrency().getMask();

        Button leftButton = (Button) findView(R.id.leftButton);
        Button rightButton = (Button) findView(R.id.rightButton);
        // Stays empty for a penalty type other than the three handled below, so in that case the
        // total shows only the mask.
        String totalPrice = "";
        // CHARGE changes the total's label and shows the charge. NONE and PARTIAL show the
        // returned amount, and NONE also turns the message green and left-aligned.
        if (hotelReservation.getPenalty().getPenaltyType().equals(PenaltyStatus.CHARGE)) {
            totalAmountLabel.setText(R.string.accHotelTotalChargeText);
            totalPrice = CoreUtils.truncateDecimal(hotelReservation.getPenalty().getCharge());
        } else if (hotelReservation.getPenalty().getPenaltyType().equals(PenaltyStatus.NONE)) {
            reservationPenaltyMsg.setBackgroundResource(R.color.green);
            reservationPenaltyMsg.setText(R.string.accHotelReservationWithPenaltyMessageNone);
            reservationPenaltyMsg.setGravity(Gravity.LEFT);
            totalPrice = CoreUtils.truncateDecimal(hotelReservation.getPenalty().getReturnedReservation());
        } else if (hotelReservation.getPenalty().getPenaltyType().equals(PenaltyStatus.PARTIAL)) {
            totalPrice = CoreUtils.truncateDecimal(hotelReservation.getPenalty().getReturnedReservation());
        }

        reservationValue.setText(currencyMask + " " + CoreUtils.truncateDecimal(hotelReservation.getPenalty().getFullReservation().doubleValue()));
        penaltyCancelation.setText(currencyMask + " " + CoreUtils.truncateDecimal(hotelReservation.getPenalty().getPenaltyCharge().doubleValue()));
        totalAmount.setText(currencyMask + " " + totalPrice);

        // The left button keeps the reservation by closing the host activity; the right one sends
        // the cancellation.
        leftButton.setText(R.string.accHotelButtonKeepReservation);
        rightButton.setText(R.string.accHotelButtonCancelReservation);
        leftButton.setTextSize(15);
        rightButton.setTextSize(15);

        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both inputs are set from the reservation right before each run, so a repeated
                // tap sends the same hash and transaction code again.
                myDespegarCancelHotelReservationUseCase.setHash(hotelReservation.getPenalty().getHash());
                myDespegarCancelHotelReservationUseCase.setIdTransaction(hotelReservation.getTransactionCode());
                UseCaseHelper.executeUseCase(myDespegarCancelHotelReservationUseCase);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so this fragment is registered for results only
        // while it is resumed.
        UseCaseHelper.registerUseCase(myDespegarCancelHotelReservationUseCase, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(myDespegarCancelHotelReservationUseCase, this);
    }

    @Override
    public void onFinishUseCase() {
        // The result is handled on the UI thread because it works with the dialog and the loading
        // indicator. The returned transaction id is passed as the format argument of the cancelled
        // message.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                transactionId = myDespegarCancelHotelReservationUseCase.getResponse().getTransactionId();
                showCancelMessage(R.string.accHotelReservationCancelled, transactionId);
                dismissLoading();
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        dismissLoadingOnUIThread();
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                showCancelMessage(R.string.accHotelCancelValidationGenericError, null);
            }
        });
    }

    /**
     * Formats the message resource with transactionId as its argument and shows it in a closable
     * dialog under the cancellation title.
     */
    public void showCancelMessage(int message, String transactionId) {
        AlertDialogFragment.show(this, getString(R.string.accHotelCancelReservationWindowTitle), getString(message, transactionId), getString(R.string.accClose), null, true, true);
    }

}
