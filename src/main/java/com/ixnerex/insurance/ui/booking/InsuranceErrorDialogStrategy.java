/*
 * Error dialog strategy for insurance booking whose positive button goes back to the insurance
 * availability screen through startWithClearTop, using the search given at construction.
 */
package com.ixnerex.insurance.ui.booking;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.insurance.domain.InsuranceSearch;
import com.ixnerex.insurance.ui.availabilities.InsuranceAvailabilityActivity;

public class InsuranceErrorDialogStrategy implements ErrorDialogStrategy {

    private CurrentConfiguration currentConfiguration;
    private InsuranceSearch insuranceSearch;

    public InsuranceErrorDialogStrategy(InsuranceSearch insuranceSearch) {
        // The search is kept only so a positive click can hand it back to the availability screen.
        this.insuranceSearch = insuranceSearch;
    }

    @Override
    public void onPositiveClick(Activity activity) {
        InsuranceAvailabilityActivity.startWithClearTop(activity, insuranceSearch);
    }

}
