/*
 * Stateless UiState with one shared INSTANCE; equality comes from Object, so comparison is by
 * identity.
 */
package app.ui.state;

public final class HideLoading extends UiState {
    public static final HideLoading INSTANCE = new HideLoading();
}
