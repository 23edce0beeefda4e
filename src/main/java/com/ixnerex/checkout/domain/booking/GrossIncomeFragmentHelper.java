/*
 * Defines what a checkout fragment calls for gross income handling: saving and restoring instance
 * state, registering and unregistering the use case, setting a listener and passing on fiscal data
 * changes, which the listener answers with payment options or a perception.
 */
package com.ixnerex.checkout.domain.booking;

import android.os.Bundle;

import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;

import java.util.List;

public interface GrossIncomeFragmentHelper {

    public interface MethodOfPaymentListener {
        public void onChangedOptions(List<NormalizedPaymentOption> options, String selectedState);
        public void onChangedGrossIncomePerception(GrossIncomePerception grossIncomePerception);
    }
    
    public void onSaveInstanceState(Bundle outState);
    
    public void onRestoreInstanceState(Bundle savedInstanceState);

    public void registerUseCase();
    
    public void unregisterUseCase();

    public void setMethodOfPaymentListener(MethodOfPaymentListener listener);

    public void onFiscalInformationChanged(String fiscalID, String fiscalStatus, String stateOid);

}
