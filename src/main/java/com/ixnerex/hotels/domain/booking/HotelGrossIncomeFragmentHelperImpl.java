/*
 * Supplies the payment options for hotel checkout, choosing between a base list and a list
 * recomputed with a gross-income charge, based on the buyer's fiscal data. The fragment calls
 * registerUseCase and unregisterUseCase to attach and detach the listener. The booking id,
 * availability, international flag and base list are set first. When onNewEnrolledResponsible gets
 * fiscal data that differs from what the use case holds, the use case runs; on finish, its
 * listener rebuilds the merged list on the UI thread, publishes it and hides loading. Unchanged
 * data, or a switch to not enrolled, republishes the current options with no request.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.checkout.domain.booking.AbstractGrossIncomeArgentinaFragmentHelper;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.usecase.GrossIncomeUseCase;

import java.util.List;

public class HotelGrossIncomeFragmentHelperImpl extends AbstractGrossIncomeArgentinaFragmentHelper implements HotelGrossIncomeFragmentHelper {

    private GrossIncomeUseCase       grossIncomeUseCase;
    private GrossIncomeListener      grossIncomeListener;
    /**
     * Base options, empty until setWithoutGrossIncome; mergePaymentOptions also takes its
     * at-destination entries from here.
     */
    private List<NormalizedPaymentOption> withoutGrossIncome = Lists.newArrayList();
    /**
     * Replaced only when a finished run reports that gross income applies; otherwise it keeps its
     * last value.
     */
    private List<NormalizedPaymentOption> withGrossIncome    = Lists.newArrayList();

    private boolean isInternationalHotel;
    /**
     * Read in onNewEnrolledResponsible for the token and selected rooms, so it must be set before
     * fiscal data changes.
     */
    private HotelAvailabilityDetailMapi hotelAvailability;

    public HotelGrossIncomeFragmentHelperImpl(final AbstractFragment fragment) {
        super(fragment);
        this.grossIncomeUseCase = new GrossIncomeUseCase();
        this.grossIncomeListener = new GrossIncomeListener();
    }

    @Override
    public void registerUseCase() {
        UseCaseHelper.registerUseCase(grossIncomeUseCase, grossIncomeListener);
    }

    @Override
    public void unregisterUseCase() {
        UseCaseHelper.unregisterUseCase(grossIncomeUseCase, grossIncomeListener);
    }

    @Override
    public void setWithoutGrossIncome(final List<NormalizedPaymentOption> withoutGrossIncome) {
        this.withoutGrossIncome = withoutGrossIncome;
    }

    @Override
    public void setBookingId(final String bookingId) {
        this.grossIncomeUseCase.setBookingId(bookingId);
    }

    @Override
    public void setHotelAvailability(final HotelAvailabilityDetailMapi hotelAvailability) {
        this.hotelAvailability = hotelAvailability;
    }

    @Override
    public void setIsInternationalHotel(final boolean isInternationalHotel) {
        this.isInternationalHotel = isInternationalHotel;
    }

    @Override
    public List<NormalizedPaymentOption> getPaymentOptions() {
        // Both the superclass condition and the use case's last result must hold to return the
        // adjusted list.
        return this.shouldApplyGrossIncome() ? this.withGrossIncome : this.withoutGrossIncome;
    }

    private String getStateName() {
        // Null whenever the base list is shown, so no state name goes out with unadjusted options.
        return this.shouldApplyGrossIncome() ? grossIncomeUseCase.getStateName() : null;
    }

    @Override
    protected boolean shouldApplyGrossIncome() {
        return super.shouldApplyGrossIncome() && this.grossIncomeUseCase.isApplyGrossIncome();
    }

    @Override
    protected void onNewEnrolledResponsible(final String fiscalId, final String fiscalStatus, final String stateOid) {
        // Only fiscal id and status go to the comparison, so a change in stateOid alone takes the
        // else branch and sends no request.
        if (!this.grossIncomeUseCase.equalFiscalInformation(fiscalId, fiscalStatus)) {
            this.grossIncomeUseCase.setAvailabilityToken(this.hotelAvailability.getToken());
            this.grossIncomeUseCase.setRoomChoices(this.hotelAvailability.getSelectedRoomChoices());
            this.grossIncomeUseCase.setIsInternationalHotel(this.isInternationalHotel);
            this.grossIncomeUseCase.setFiscalId(fiscalId);
            this.grossIncomeUseCase.setFiscalStatus(fiscalStatus);
            this.grossIncomeUseCase.setStateOid(stateOid);

            // The listener's onStartUseCase and onFinishUseCase callbacks show loading and deliver
            // the result.
            UseCaseHelper.executeUseCase(this.grossIncomeUseCase);
        } else {
            // Same fiscal data: republish the cached lists without a new request.
            this.notifyOnOptionsChanged(this.getPaymentOptions(), this.getStateName());
        }
    }

    @Override
    protected void onFromEnrolledResponsibleWithIdToNotEnrolledResponsible(final String fiscalId, final String fiscalStatus, final String stateOid) {
        // No request; getPaymentOptions picks the list from the use case's last result.
        this.notifyOnOptionsChanged(this.getPaymentOptions(), this.getStateName());
    }

    /**
     * Inner listener that reads and writes the outer helper's fields and drives the fragment's
     * loading indicator.
     */
    private class GrossIncomeListener extends AndroidUseCaseListener {

        @Override
        protected FragmentIf getFragmentIf() {
            return getFragment();
        }

        @Override
        public void onStartUseCase() {
            getFragment().showLoadingOnUIThread();
        }

        @Override
        public void onFinishUseCase() {
            // The list field is written and the options are published inside one UI-thread
            // runnable.
            getFragment().executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    // When gross income does not apply, withGrossIncome stays as it was, but
                    // getPaymentOptions then returns the base list.
                    if (grossIncomeUseCase.isApplyGrossIncome()) {
                        withGrossIncome = mergePaymentOptions(grossIncomeUseCase.getAllNormalizedPaymentOptions());
                    }
                    notifyOnOptionsChanged(getPaymentOptions(), getStateName());
                    // Loading is dismissed only after listeners have the new options.
                    getFragment().dismissLoading();
                }
            });
        }
    }

    /**
     * Keeps at-destination options from the base list and non-at-destination options from the
     * adjusted list, base entries first; e.g. base [A at destination, B prepaid] and adjusted [C
     * at destination, D prepaid] give [A, D].
     */
    private List<NormalizedPaymentOption> mergePaymentOptions(final List<NormalizedPaymentOption> withGrossIncome) {
        final List<NormalizedPaymentOption> atDestinationPaymentsWithoutGrossIncome = NormalizedPaymentOption.findAtDestinationPayments(this.withoutGrossIncome);
        final List<NormalizedPaymentOption> notAtDestinationPaymentsWithGrossIncome = NormalizedPaymentOption.findNotAtDestinationPayments(withGrossIncome);

        final List<NormalizedPaymentOption> result = Lists.newArrayList();
        result.addAll(atDestinationPaymentsWithoutGrossIncome);
        result.addAll(notAtDestinationPaymentsWithGrossIncome);

        return result;
    }
}
