/*
 * Lets a use case save its state into a Bundle and restore it later.
 */
package com.ixnerex.core.usecase;

import android.os.Bundle;

@Deprecated
public interface RestorableStateUseCase {

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);
}
