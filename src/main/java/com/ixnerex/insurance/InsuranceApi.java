/*
 * Entry point to the insurance module. The static methods check for and fetch the module instance
 * registered under the name "insurance", and subclasses supply the availability-detail view and
 * the assistance-detail screen.
 */
package com.ixnerex.insurance;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.ModuleApi;
import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IInsurance;
import com.ixnerex.insurance.domain.IInsuranceDestinationSearch;

public abstract class InsuranceApi extends ModuleApi {

    public static Boolean isAvailable() {
        return ModuleApi.isAvailable("insurance");
    }
    
    public static InsuranceApi get() {
        // If the module registered under this name is not an InsuranceApi, the cast throws
        // ClassCastException.
        return (InsuranceApi) ModuleApi.get("insurance");
    }
    
    public abstract View getInsuranceAvailabilityDetailView(Context context, Fragment fragment, IInsurance insurance, IInsuranceDestinationSearch search);

    public abstract void showAssistanceDetail(Context context, ICondition condition, String title);
}
