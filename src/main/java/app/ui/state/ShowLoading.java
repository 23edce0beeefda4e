/*
 * UiState that carries one loading flag; equality and hashing depend only on that flag.
 */
package app.ui.state;

public final class ShowLoading extends UiState {
    public final boolean isLoading;

    public ShowLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any object that is not a ShowLoading, or a ShowLoading with a different flag, is
        // unequal.
        if (!(obj instanceof ShowLoading) || this.isLoading != ((ShowLoading) obj).isLoading) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 1 for true and 0 for false; the branch returns 1 exactly when the flag is
        // set, so the result equals the flag as an int.
        int hashCode = this.isLoading ? 1 : 0;
        if (hashCode != 0) {
            return 1;
        }
        return hashCode;
    }

    @Override
    public final String toString() {
        return "ShowLoading(isLoading=" + this.isLoading + ")";
    }
}
