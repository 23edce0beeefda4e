/*
 * Stateless UiState with one shared INSTANCE; equality comes from Object, so comparison is by
 * identity.
 */
package app.ui.state;

public final class LoadingDismissed extends UiState {
    public static final LoadingDismissed INSTANCE = new LoadingDismissed();
}
