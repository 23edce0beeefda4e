package com.ixnerex.whitelabel.auth.ui.customization.resolvers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ixnerex.whitelabel.auth.ui.home.LoginHomeFragment;
import com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels.LoginContentModel;

/**
 * Resolver for "full" image type layouts.
 * 
 * Handles displaying the login content model in full screen background mode,
 * where the image spans the full width from the top of the view.
 */
public class ImageFullResolver extends BaseResolver {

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

        // Aplicar la configuración común
        super.apply(rootView, model, swContainer, swBottomButtons, eventListener);

        // Configurar para screen mode completo
        if (eventListener != null) {
            // The status bar is made transparent because the image below is anchored to the
            // parent's top and is meant to reach the screen edge.
            eventListener.statusBarTransparent();
        }
        
        // Configuración específica para modo de imagen full
        ConstraintLayout constraintLayout = (ConstraintLayout) swContainer;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        // Obtener y configurar view references (las mismas que ImageSmallResolver)
        ViewReferences refs = getViewReferences(rootView);

        // Every step until constraintSet.b below edits this one set. The dynamic bias step also
        // registers a layout listener that later works on its own set.
        ImageView imageView = refs.imageView;
        if (imageView != null) {
            configureImageViewForFullScale(imageView, constraintSet);
        }

        // Configurar guideline de imagen
        configureImageGuideline(refs.guidelineImageBottom, constraintSet);

        // Aplicar alineación de texto
        applyTextAlignment(refs.titleView, refs.subtitleView, model);

        // Configurar header con sesgo dinámico
        LinearLayout headerLayout = refs.headerLayout;
        View spaceSeparator = refs.spaceSeparator;
        LinearLayout buttonsContainer = refs.buttonContainer;

        // The bias step needs all three views. If any one is missing, the header keeps its
        // constraints from the layout.
        if (headerLayout != null && spaceSeparator != null && buttonsContainer != null) {
            configureHeaderLayoutWithDynamicBias(constraintLayout, headerLayout, spaceSeparator,
                    buttonsContainer, constraintSet);
        }

        // Aplicar cambios
        constraintSet.applyTo(constraintLayout);

        // Configurar botón back con el color de ícono y los insets de la ventana
        ImageButton backButton = refs.backButton;
        // This runs after constraintSet.b. The inset listener it registers moves the back button
        // through its own ConstraintSet.
        configureBackButton(rootView, swContainer, backButton, model.iconCloseColor);
    }

    /**
     * Configura el ImageView para modo full scale.
     * El ImageView debe cubrir todo el ancho de la pantalla (FIT_XY).
     * Se ancla al TOP, START y END del padre.
     */
    private void configureImageViewForFullScale(ImageView imageView, ConstraintSet constraintSet) {
        // FIT_XY stretches the image to fill the view's bounds and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Limpiar la constraint superior existente
        constraintSet.clear(imageView.getId(), ConstraintSet.TOP);

        // Anclar el top al top del padre
        constraintSet.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        // Anclar a los bordes del padre (START y END)
        constraintSet.connect(imageView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(imageView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        // Margen en 0
        int marginPx = 0;

        constraintSet.setMargin(imageView.getId(), ConstraintSet.TOP, marginPx);
    }
}
