/*
 * Runs one edit session for the distribution editor. restoreState keeps the original distribution
 * and wraps it in a DistributionBuilder that every change edits, and start pushes the builder's
 * counts to the view. Each change method updates the builder, repopulates the view, refreshes the
 * error display and sends analytics; count changes also refresh the add-button limits. Error bits
 * from getErrors enter lastErrors only in validateDistribution, during apply. Later edits can only
 * clear those bits, so a new problem shows up at the next apply. On success, apply returns the
 * built distribution as the activity result.
 */
package com.ixnerex.sbox.ui.distribution;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.sbox.application.SboxAppModule;
import com.ixnerex.sbox.domain.distribution.Distribution;

class DistributionPickerPresenter implements DistributionPickerContract.Presenter {

    private final DistributionPickerContract.View view;

    private DistributionBuilder distributionBuilder;
    private Distribution originalDistribution;
    /**
     * Bitmask of errors currently shown; starts at 0 and gains bits only when apply validates.
     */
    private int lastErrors;

    private ProductType productType;

    DistributionPickerPresenter(@NonNull DistributionPickerContract.View view) {
        this.view = view;
        view.setPresenter(this);
        lastErrors = 0;
    }

    /**
     * restoreState must have run before this, since the builder is created there.
     */
    @Override
    public void start() {
        view.populateAdult(distributionBuilder.getAdultCount());
        view.populateMinor(distributionBuilder.getMinors());
        handleCountChange();
    }

    @Override
    public void stop() {
    }

    @Override
    public void restoreState(DistributionPickerContract.State state) {
        originalDistribution = state.getDistribution();
        distributionBuilder = new DistributionBuilder(originalDistribution);
        productType = state.getProductType();
    }

    @Override
    public void changeAdultCount(int adultCount) {
        int newAdultCount = adultCount;
        int oldAdultCount = distributionBuilder.getAdultCount();
        // An unchanged count sends no analytics and does not refresh the view.
        if (oldAdultCount != newAdultCount) {
            if (oldAdultCount < newAdultCount) {
                SboxAppModule.get().getAnalyticsSender().trackDistribAddAdult(productType);
            } else {
                SboxAppModule.get().getAnalyticsSender().trackDistribRemoveAdult(productType);
            }
            distributionBuilder.setAdultCount(newAdultCount);
            view.populateAdult(distributionBuilder.getAdultCount());
            updateErrorMessages();
            handleCountChange();
        }
    }

    @Override
    public void changeMinorCount(int minorCount) {
        int oldMinorCount = distributionBuilder.getMinorCount();
        if (oldMinorCount != minorCount) {
            if (oldMinorCount < minorCount) {
                SboxAppModule.get().getAnalyticsSender().trackDistribAddMinor(productType);
            } else {
                SboxAppModule.get().getAnalyticsSender().trackDistribRemoveMinor(productType);
            }
            distributionBuilder.setMinorCount(minorCount);
            view.populateMinor(distributionBuilder.getMinors());
            updateErrorMessages();
            handleCountChange();
        }
    }

    @Override
    public void changeMinorAge(int idx, int age) {
        // idx must be an index of an existing minor, since get is called before the builder's own
        // range handling.
        if(distributionBuilder.getMinors().get(idx).getAge() != age){
            SboxAppModule.get().getAnalyticsSender().trackDistribSetMinorAge(productType);
        }
        distributionBuilder.setMinorAge(idx, age);
        populateMinorChanges();
    }

    @Override
    public void changeMinorSeat(int idx, boolean hasSeat) {
        distributionBuilder.setMinorSeat(idx, hasSeat);
        populateMinorChanges();
    }

    private void populateMinorChanges() {
        view.populateMinor(distributionBuilder.getMinors());
        updateErrorMessages();
    }

    @Override
    public void apply(Activity activity) {
        if (validateDistribution()) {
            Distribution distribution = distributionBuilder.build();
            SboxAppModule.get().getAnalyticsSender().trackDistribApply(productType);
            // The changed flag compares the passengers of the applied result with the distribution
            // the screen opened with.
            SboxAppModule.get().getAnalyticsSender().trackDistribChanged(productType, !originalDistribution.hasSamePassengers(distribution));
            Intent returnIntent = new Intent();
            returnIntent.putExtra(DistributionFragment.DISTRIBUTION_EXTRA, distribution);
            // The result goes back to the fragment that called startForResult.
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        }
    }

    private boolean validateDistribution() {
        boolean isDistributionValid = false;

        // The only step that sets lastErrors from scratch, so every current error becomes visible.
        lastErrors = getErrors();
        isDistributionValid = isViewDataValid();

        if (distributionBuilder.getUndefinedMinorCount() > 0) {
            SboxAppModule.get().getAnalyticsSender().trackValidationDistribMissingMinorAge(productType);
        }

        if (shouldValidateBabiesQuantity() && hasMoreBabiesThanAdultTotal()) {
            SboxAppModule.get().getAnalyticsSender().trackValidationFlightsDistribTooManyBabies();
        }

        // The true argument asks the view to scroll the errors into sight.
        updateErrorMessages(true);
        return isDistributionValid;
    }

    private boolean isViewDataValid() {
        return lastErrors == 0;
    }

    private void updateErrorMessages() {
        updateErrorMessages(false);
    }

    private void updateErrorMessages(boolean shouldFocus) {
        // Keeps only the shown errors that still hold. If lastErrors is 7 and one of two missing
        // ages is filled, getErrors gives 5, and 7 & 5 = 5 shows the singular and babies messages.
        // If lastErrors is 0, nothing new appears before the next apply.
        lastErrors &= getErrors();
        // Bits 1 or 2 mean some minor still lacks an age, so the age list marks them.
        if ((lastErrors & 3) != 0) {
            view.showInvalidAges();
        }
        view.showErrors(lastErrors, shouldFocus);
    }

    // Error bits: 1 = one undefined minor age, 3 = several undefined minor ages, 4 = too many babies
    private int getErrors() {
        int errors = 0;
        int undefinedMinorsCount = distributionBuilder.getUndefinedMinorCount();
        if (undefinedMinorsCount > 0) {
            // One undefined age gives 1. Two or more give 3, which sets bit 2 so that the fragment
            // chooses the plural message.
            errors |= (undefinedMinorsCount == 1 ? 1 : 3);
        }

        if (shouldValidateBabiesQuantity() && hasMoreBabiesThanAdultTotal()) {
            errors |= 4;
        }
        return errors;
    }

    private boolean hasMoreBabiesThanAdultTotal() {
        // True when adults plus teens are fewer than babies. One adult, no teens and two babies
        // gives 1 < 2.
        return distributionBuilder.getAdultCount() + distributionBuilder.getTeenCount() < distributionBuilder.getBabiesCount();
    }

    private boolean shouldValidateBabiesQuantity() {
        // The babies limit applies to flights only.
        return ProductType.FLIGHT.equals(productType);
    }

    @Override
    public DistributionPickerContract.State getState() {
        // Wraps the live builder, which is itself a Distribution, so the saved state holds the
        // unapplied edits.
        return new DistributionState(distributionBuilder, productType);
    }


    private void handleCountChange() {
        // Eight passengers in total is the cap; at 8, neither picker can increase, though each can
        // still decrease.
        view.setAddAdults(distributionBuilder.getPassengersCount() < 8);
        view.setAddMinors(distributionBuilder.getPassengersCount() < 8);
    }
}
