package app.onboarding3;

import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel;

import app.onboarding.analytics.OnboardingAnalytics;

import collections.MapUtils;

import coroutines.BaseContinuation;

import tuples.Pair2;

public final class SkipTrackingStepHandler implements OnboardingStepHandler {
    @Override
    public final Object handleStep(OnboardingStepModel onboardingStepModel, BaseContinuation continuation) {
        OnboardingAnalytics onboardingAnalytics = OnboardingAnalytics.instance;
        Pair2[] pairArr = new Pair2[3];
        pairArr[0] = new Pair2("message", "Skip Tracking Step");
        // Values go through String.valueOf, so a null native action is sent as the text "null".
        pairArr[1] = new Pair2("step_id", String.valueOf(onboardingStepModel.getId()));
        pairArr[2] = new Pair2("native_action", String.valueOf(onboardingStepModel.getNativeAction()));
        onboardingAnalytics.sendEvent(MapUtils.mapOf(pairArr));
        onboardingAnalytics.trackNextStep(onboardingStepModel, true);
        // Always returns TRUE without suspending, after the event is sent and the next step is
        // tracked.
        return Boolean.TRUE;
    }
}
