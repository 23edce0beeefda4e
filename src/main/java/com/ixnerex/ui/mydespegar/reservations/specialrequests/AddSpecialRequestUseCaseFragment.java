/*
 * Runs AddSpecialRequestUseCase inside a fragment that reports a MANUAL trigger, so the use case
 * is not started by the trigger the base class would otherwise use. When the use case finishes,
 * the fragment closes the hosting SpecialRequestWizardActivity with its result.
 */
package com.ixnerex.ui.mydespegar.reservations.specialrequests;

import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.usecase.mydespegar.AddSpecialRequestUseCase;

public class AddSpecialRequestUseCaseFragment extends UseCaseFragment<AddSpecialRequestUseCase> {

    @Override
    protected Class<AddSpecialRequestUseCase> getUseCaseClass() {
        return AddSpecialRequestUseCase.class;
    }

    /**
     * Casts the host to SpecialRequestWizardActivity, so attaching this fragment to any other
     * activity throws ClassCastException on finish.
     */
    @Override
    public void onFinishUseCase() {
        ((SpecialRequestWizardActivity) this.getActivity()).finishActivityWithResult();
    }

    /**
     * Returning false means a failure never asks to leave the current screen.
     */
    @Override
    public Boolean goBackOnError(final AbstractException abstractException) {
        return false;
    }

    @Override
    protected UseCaseTrigger getUseCaseTrigger() {
        return UseCaseTrigger.MANUAL;
    }

}
