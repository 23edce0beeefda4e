/*
 * Provides the single shared EndScreen, an OnBoardingScreen that declares no fields of its own.
 */
package app.onboarding4;

public final class EndScreen extends OnBoardingScreen {

    public final static EndScreen INSTANCE = new EndScreen();

}
