package app.onboarding4

import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto

/** What the onboarding shows: [StartScreen] while the steps load, [Steps], or [EndScreen] when done. */
abstract class OnBoardingScreen

/** The steps to walk through, in order. */
class Steps(val screens: List<OnBoardingScreenDto>) : OnBoardingScreen()
