/*
 * Draws an onboarding step by passing the DTO's content and step models, plus a w1_2 built from
 * action and data, to UiHelpers.OnboardingStepContent.
 */
package app.onboarding2;

import app.coroutines.i0_2;

import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto;

import app.ui.helpers.UiHelpers;

import app.home.ui2.w1_2;

import x0.i1_2;
import x0.m_2;
import x0.p_2;

public final class OnboardingScreenRenderer implements OnboardingScreen {
    @Override
    public final void render(OnBoardingScreenDto data, i0_2 action, m_2 composer, int i) {
        p_2 composer2 = (p_2) composer;
        composer2.V(-233042120);
        UiHelpers.OnboardingStepContent(data.getOnboardingStepContentModel(), data.getOnboardingStepModel(), new w1_2(0x9, action, data), composer2, 0x8);
        i1_2 scope = composer2.s();
        if (scope == null) return;
        // Only when s() returns a scope does it receive an f1.a_2 holding this renderer and the
        // same arguments.
        scope.d = new f1.a_2(this, data, action, i, 0x9);
    }
}
