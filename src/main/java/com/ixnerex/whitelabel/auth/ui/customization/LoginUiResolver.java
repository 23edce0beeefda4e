package com.ixnerex.whitelabel.auth.ui.customization;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnerex.whitelabel.auth.ui.home.LoginHomeFragment;
import com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels.LoginContentModel;

/**
 * Defines the UI handling for a specific {@link LoginContentModel} layout.
 */
public interface LoginUiResolver {

    /**
     * Indicates whether this resolver can handle the provided model.
     */
    boolean shouldShow(@NonNull LoginContentModel model);

    /**
     * Applies the layout and behaviour required for the model.
     */
    void apply(@NonNull View rootView,
               @NonNull LoginContentModel model,
               @NonNull View swContainer,
               @Nullable View swBottomButtons,
               @Nullable LoginHomeFragment.EventListener eventListener);

}
