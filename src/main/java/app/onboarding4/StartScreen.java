/*
 * Provides the single shared StartScreen, an OnBoardingScreen that declares no fields of its own.
 */
package app.onboarding4;

public final class StartScreen extends OnBoardingScreen {

    public final static StartScreen INSTANCE = new StartScreen();

}
