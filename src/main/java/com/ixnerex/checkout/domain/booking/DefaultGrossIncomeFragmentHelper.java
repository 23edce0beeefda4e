/*
 * Acts as a GrossIncomeFragmentHelper that reacts to nothing: every interface method, from state
 * saving to use case registration, listener setting and fiscal changes, returns without effect, so
 * this class never requests or reports a perception.
 */
package com.ixnerex.checkout.domain.booking;

import android.os.Bundle;

public class DefaultGrossIncomeFragmentHelper implements GrossIncomeFragmentHelper {

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //donothing
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        //donothing
    }

    @Override
    public void registerUseCase() {
      //donothing 
    }

    @Override
    public void unregisterUseCase() {
      //donothing
    }


    @Override
    public void setMethodOfPaymentListener(MethodOfPaymentListener listener) {
        //donothing
    }


    @Override
    public void onFiscalInformationChanged(String fiscalID, String fiscalStatus, String stateOid) {
        //donothing
        
    }
    
}
