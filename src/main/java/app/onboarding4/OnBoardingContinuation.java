/*
 * Resumable state for OnboardingViewModel.processScreens. Kotlin calls invokeSuspend with the
 * awaited result, which is stored in result. The top bit of state is then set, and processScreens
 * is re-entered with this object and a null first argument.
 */
package app.onboarding4;

import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OnBoardingContinuation extends ContinuationImpl {
    public int count;
    public int index;
    public OnboardingViewModel presenter;
    public final OnboardingViewModel owner;
    public Object result;
    public OnBoardingScreenDto screen;
    public List screens;
    public int state;

    public OnBoardingContinuation(OnboardingViewModel onboardingViewModel, ContinuationImpl completion) {
        super(completion);
        this.owner = onboardingViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit; for example, a state of 1 becomes
        // 0x80000001.
        this.state |= Integer.MIN_VALUE;
        return OnboardingViewModel.processScreens(this.owner, null, this);
    }
}
