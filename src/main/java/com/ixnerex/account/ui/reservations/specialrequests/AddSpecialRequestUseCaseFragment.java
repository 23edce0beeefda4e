/*
 * Wraps AddSpecialRequestUseCase in a UseCaseFragment whose trigger is MANUAL. A failure does not
 * navigate back, and a successful finish calls finishActivityWithResult on the host, which must be
 * a SpecialRequestWizardActivity or the cast fails.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import com.ixnerex.account.usecase.reservations.specialrequests.AddSpecialRequestUseCase;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.java.exception.AbstractException;

public class AddSpecialRequestUseCaseFragment extends UseCaseFragment<AddSpecialRequestUseCase> {

    @Override
    protected Class<AddSpecialRequestUseCase> getUseCaseClass() {
        return AddSpecialRequestUseCase.class;
    }

    @Override
    public Boolean goBackOnError(AbstractException e) {
        return false;
    }

    @Override
    public void onFinishUseCase() {
        ((SpecialRequestWizardActivity) getActivity()).finishActivityWithResult();
    }

    @Override
    protected UseCaseTrigger getUseCaseTrigger() {
        return UseCaseTrigger.MANUAL;
    }
}
