package com.ixnerex.whitelabel.auth.ui.customization.resolvers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeFragment;
import com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels.LoginContentModel;

/**
 * Resolver for "small" image type layouts.
 *
 * Handles displaying the login content model with a small image
 * and adjusting the layout to accommodate the smaller image size.
 */
public class ImageSmallResolver extends BaseResolver {

    /**
     * Configura el ImageView para modo small scale.
     * - FIT_CENTER para mantener relación aspecto
     * - Margen superior de 16dp y altura de 80dp
     * - Anclado al guide_line_start y debajo del botón back
     */
    private void configureImageViewForSmallScale(View rootView, ImageView imageView, ConstraintSet constraintSet) {
        // Obtener las referencias necesarias
        ViewReferences refs = getViewReferences(rootView);

        // Configurar el ImageView con FIT_CENTER para mantener la relación de aspecto
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Limpiar las constraints existentes del ImageView
        constraintSet.clear(imageView.getId(), ConstraintSet.TOP);
        // All four sides are cleared, but only START and, when a back button exists, TOP are
        // reconnected, so END and BOTTOM stay unconstrained.
        constraintSet.clear(imageView.getId(), ConstraintSet.BOTTOM);
        constraintSet.clear(imageView.getId(), ConstraintSet.START);
        constraintSet.clear(imageView.getId(), ConstraintSet.END);

        // Anclar al guideline_start
        constraintSet.connect(imageView.getId(), ConstraintSet.START, R.id.guide_line_start, ConstraintSet.END);

        // Without a back button, the image has no top constraint after this method.
        if (refs.backButton != null) {
            constraintSet.connect(imageView.getId(), ConstraintSet.TOP, refs.backButton.getId(), ConstraintSet.BOTTOM);
        }

        // Establecer el margen superior fijo
        int topMarginPx = dpToPx(rootView.getContext(), 16);
        // 16dp is, for example, 48px at density 3.0.
        constraintSet.setMargin(imageView.getId(), ConstraintSet.TOP, topMarginPx);

        // Altura de 80dp
        int minHeightPx = dpToPx(rootView.getContext(), 80);

        // Establecer altura del ImageView basándonos en las medidas exactas
        constraintSet.constrainMinHeight(imageView.getId(), minHeightPx);
        // The same fixed height, 80dp (240px at density 3.0), is passed to both calls.
        constraintSet.getConstraint(imageView.getId()).layout.mHeight = minHeightPx; // altura fija
    }

    /**
     * Configura el guideline de la imagen cuando el ImageView ya está renderizado,
     * ubicándolo en la parte inferior del ImageView.
     */
    private void configureImageGuidelineForSmallScale(ConstraintLayout swContainer,
                                                     Guideline guidelineImageBottom,
                                                     ImageView imageView,
                                                     ConstraintSet constraintSet) {

        // Esperar a que el ImageView se renderice
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
            new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Eliminar el listener para evitar llamadas múltiples
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Usar la parte inferior del ImageView como referencia del guideline
                    int imageBottom = imageView.getBottom();

                    // Configurar el guideline con posición absoluta
                    int guidelineId = guidelineImageBottom.getId();

                    // Actualizar el ConstraintSet con el bottom calculado
                    constraintSet.clone(swContainer);

                    // Configurar el guideline con la posición calculada
                    constraintSet.getConstraint(guidelineId).layout.guideBegin = imageBottom;

                    // Limpiar otros atributos del guideline
                    constraintSet.getConstraint(guidelineId).layout.guideEnd = -1;
                    // This runs after the first layout, once apply has returned and the shared
                    // constraintSet has already gone through constraintSet.b. It is refilled with
                    // constraintSet.clone(swContainer) before editing, and imageBottom is a pixel
                    // offset within the image's parent.
                    constraintSet.getConstraint(guidelineId).layout.guidePercent = -1.0f;

                    // Aplicar cambios
                    constraintSet.applyTo(swContainer);
                }
            }
        );
    }

    /**
     * Configura el layout del header para modo small scale.
     * La parte superior está anclada al bottom del space_separator.
     */
    private void configureHeaderLayoutForSmallScale(@NonNull LinearLayout headerLayout,
                                                    @NonNull View spaceSeparator,
                                                    @NonNull ConstraintSet constraintSet) {
        // Configurar constraint superior del header: debajo de space_separator
        constraintSet.clear(headerLayout.getId(), ConstraintSet.TOP);

        // Only TOP is replaced. The header's BOTTOM constraint from the layout stays, unlike
        // ImageFullResolver, which ties it to buttonsContainer.
        constraintSet.connect(headerLayout.getId(), ConstraintSet.TOP,
                spaceSeparator.getId(), ConstraintSet.BOTTOM);
    }

    @Override
    public void apply(@NonNull View rootView,
                      @NonNull LoginContentModel model,
                      @NonNull View swContainer,
                      @Nullable View swBottomButtons,
                      @Nullable LoginHomeFragment.EventListener eventListener) {

        // Aplicar la configuración común
        super.apply(rootView, model, swContainer, swBottomButtons, eventListener);

        if (eventListener != null) {
            // As in the full resolver, the bar is transparent, and configureBackButton later adds
            // the top inset to the back button's margin.
            eventListener.statusBarTransparent();
        }

        // Configuración específica para modo de imagen small
        ConstraintLayout constraintLayout = (ConstraintLayout) swContainer;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        // Obtener y configurar view references
        ViewReferences refs = getViewReferences(rootView);

        ImageView imageView = refs.imageView;
        if (imageView != null) {
            // The image gets its 80dp height here, before the guideline listener is added, so the
            // first layout reports that height through getBottom.
            configureImageViewForSmallScale(rootView, imageView, constraintSet);
        }

        // Configurar el guideline basado en el ImageView (SOLO en small resolver)
        Guideline guidelineImageBottom = refs.guidelineImageBottom;
        // Only this resolver ties the guideline to the image's bottom edge. ImageFullResolver uses
        // the fixed 0.52f fraction.
        if (guidelineImageBottom != null && refs.imageView != null) {
            configureImageGuidelineForSmallScale(constraintLayout, guidelineImageBottom, refs.imageView, constraintSet);
        }

        // Aplicar alineación de texto
        applyTextAlignment(refs.titleView, refs.subtitleView, model);

        // Configurar header para que quede debajo de space_separator
        LinearLayout headerLayout = refs.headerLayout;
        View spaceSeparator = refs.spaceSeparator;

        if (headerLayout != null && spaceSeparator != null) {
            configureHeaderLayoutForSmallScale(headerLayout, spaceSeparator, constraintSet);
        }

        // Aplicar cambios
        constraintSet.applyTo(constraintLayout);

        // Configurar botón back con el color de ícono y los insets de la ventana
        ImageButton backButton = refs.backButton;
        configureBackButton(rootView, swContainer, backButton, model.iconCloseColor);
    }

    @Override
    public boolean shouldShow(@NonNull LoginContentModel model) {
        return super.shouldShow(model);
    }
}
