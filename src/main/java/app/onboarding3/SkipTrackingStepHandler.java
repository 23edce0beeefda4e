/*
 * Onboarding step handler for skipping a tracking step. It sends an analytics event with a fixed
 * message, the step id and the step's native action. It then calls trackNextStep with the step and
 * true, and returns TRUE without suspending.
 */
package app.onboarding3;

import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel;

import app.onboarding.analytics.OnboardingAnalytics;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

public final class SkipTrackingStepHandler implements OnboardingStepHandler {
    @Override
    public final Object handleStep(OnboardingStepModel onboardingStepModel, Continuation<? super Object> continuation) {
        OnboardingAnalytics onboardingAnalytics = OnboardingAnalytics.INSTANCE;
        Pair<String, String>[] pairArr = new Pair[3];
        pairArr[0] = new Pair<>("message", "Skip Tracking Step");
        // String.valueOf turns a null id or action into the text "null" rather than throwing.
        pairArr[1] = new Pair<>("step_id", String.valueOf(onboardingStepModel.getId()));
        pairArr[2] = new Pair<>("native_action", String.valueOf(onboardingStepModel.getNativeAction()));
        onboardingAnalytics.sendEvent(MapsKt.mapOf(pairArr));
        onboardingAnalytics.trackNextStep(onboardingStepModel, true);
        // The continuation is never used; the result is returned directly.
        return Boolean.TRUE;
    }
}
