package com.ixnerex.whitelabel.auth.ui.customization.resolvers;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeFragment;
import com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels.LoginContentModel;

/**
 * Default resolver: applies the common layout with a solid status bar.
 */
public class ImageDefaultResolver extends BaseResolver {

    @Override
    public boolean shouldShow(@NonNull LoginContentModel model) {
        return super.shouldShow(model);
    }

    @Override
    public void apply(@NonNull View rootView,
                      @NonNull LoginContentModel model,
                      @NonNull View swContainer,
                      @Nullable View swBottomButtons,
                      @Nullable LoginHomeFragment.EventListener eventListener) {

        // Aplicar la configuración común primero
        super.apply(rootView, model, swContainer, swBottomButtons, eventListener);

        // Actualizar color de status bar si hay listener
        if (eventListener != null) {
            // This uses the same backgroundColor string as super.apply, so the status bar matches
            // the container. When it is null, the status bar is white while the container keeps
            // its existing background.
            if (model.backgroundColor != null) {
                eventListener.statusBarSolid(Color.parseColor(model.backgroundColor));
            } else {
                // Fallback a blanco si no hay color de fondo
                eventListener.statusBarSolid(Color.WHITE);
            }
        }

        // Configuración del layout con ConstraintSet
        LinearLayout buttonsContainer = rootView.findViewById(R.id.buttonsContainer);
        // swContainer must be a ConstraintLayout. The parameter is cast without a check.
        ConstraintLayout constraintLayout = (ConstraintLayout) swContainer;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        
        // Modificar constraints necesarias
        if (buttonsContainer != null) {
            // Only the top constraint of the button container is cleared and no new top is
            // connected, so its remaining constraints position it.
            constraintSet.clear(buttonsContainer.getId(), ConstraintSet.TOP);
        }
        
        // Aplicar cambios
        constraintSet.applyTo(constraintLayout);
    }
}
