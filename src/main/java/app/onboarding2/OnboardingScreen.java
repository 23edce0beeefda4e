/*
 * Contract for drawing one onboarding screen from its DTO, an action and a composer.
 */
package app.onboarding2;

import app.coroutines.i0_2;

import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto;

import x0.m_2;

public interface OnboardingScreen {
    void render(OnBoardingScreenDto data, i0_2 action, m_2 composer, int i);
}
