package com.ixnerex.whitelabel.auth.ui.customization.resolvers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.bumptech.glide.Glide;
import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.ui.customization.LoginUiResolver;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeFragment;
import com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels.LoginContentModel;
import com.ixnerex.whitelabel.auth.util.DrawableUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Optional;

/**
 * Base implementation for login UI resolvers, providing common functionality and utilities.
 * 
 * This class serves as the foundation for all specific resolver implementations,
 * offering text styling utilities and common UI operations.
 */
public class BaseResolver implements LoginUiResolver {

    /**
     * Encapsulates all view references needed by resolvers.
     */
    public static class ViewReferences {
        /**
         * Any of these fields may be null when the layout lacks that id, because findViewById
         * returns null, so callers check each one before use.
         */
        public final ImageButton backButton;
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView subtitleView;
        public final Guideline guidelineImageBottom;
        public final LinearLayout headerLayout;
        public final View spaceSeparator;
        public final LinearLayout buttonContainer;
        
        public ViewReferences(View rootView) {
            this.backButton = rootView.findViewById(R.id.button_loginhomefragment_back);
            this.imageView = rootView.findViewById(R.id.iv_from_custom_onboarding_logo);
            this.titleView = rootView.findViewById(R.id.tv_from_custom_onboarding_title);
            this.subtitleView = rootView.findViewById(R.id.tv_from_custom_onboarding_subtitle);
            this.guidelineImageBottom = rootView.findViewById(R.id.guideline_image_bottom);
            this.headerLayout = rootView.findViewById(R.id.ll_header_from_custom_onboarding);
            this.spaceSeparator = rootView.findViewById(R.id.space_separator);
            this.buttonContainer = rootView.findViewById(R.id.buttonsContainer);
        }
    }

    /**
     * Getter para obtener las referencias de las vistas.
     */
    public ViewReferences getViewReferences(View rootView) {
        // A new holder is built on every call, repeating all eight lookups. Callers keep one
        // instance for the length of one apply.
        return new ViewReferences(rootView);
    }

    /**
     * Determines whether this resolver can handle the given content model.
     *
     * By default, this checks if the model has a title with non-empty text.
     *
     * @param model The login content model to evaluate
     * @return true if the model contains a non-empty title text, false otherwise
     */
    @Override
    public boolean shouldShow(@NonNull LoginContentModel model) {
        // A title of only spaces counts as present. Only null or empty text makes this return
        // false.
        return model.title != null && model.title.text != null && !model.title.text.isEmpty();
    }

    /**
     * Applies the common UI configuration for login content.
     *
     * This method handles:
     * - Hiding original header layout and showing custom header
     * - Setting background color
     * - Applying text content and styling for titles and subtitles
     * - Configuring logo image via Glide
     * - Setting up button container visibility
     *
     * @param rootView          The root view of the login screen
     * @param model             The content model containing all configuration
     * @param swContainer       The main container view for background setting
     * @param swBottomButtons   The buttons container view
     * @param eventListener     Optional event listener for status bar changes
     */
    @Override
    public void apply(
            @NonNull View rootView,
            @NonNull LoginContentModel model,
            @NonNull View swContainer,
            @Nullable View swBottomButtons,
            @Nullable LoginHomeFragment.EventListener eventListener) {
        
        // Ocultar el header original y mostrar nuestro header con los elementos del onboarding
        View originalHeader = rootView.findViewById(R.id.linearlayout_loginhomefragment_header);
        // Each lookup is null-checked, so a layout without these ids is left as it is.
        if (originalHeader != null) {
            originalHeader.setVisibility(View.GONE);
        }

        // Hacer visible el header que ya existe en el XML
        View customHeader = rootView.findViewById(R.id.ll_header_from_custom_onboarding);
        if (customHeader != null) {
            customHeader.setVisibility(View.VISIBLE);
        }

        // Configurar el fondo de la vista
        if (swContainer != null && model.backgroundColor != null) {
            // Color.parseColor throws IllegalArgumentException for values such as "red1" or
            // "#12345". The exception is swallowed and the container keeps its previous
            // background.
            try {
                int backgroundColor = Color.parseColor(model.backgroundColor);
                swContainer.setBackgroundColor(backgroundColor);
            } catch (Exception e) {
                // Si hay error al parsear el color, no aplicar background
            }
        }

        // Configurar el título
        TextView titleView = rootView.findViewById(R.id.tv_from_custom_onboarding_title);
        if (titleView != null && model.title != null) {
            // The title text may be null here. Only shouldShow requires non-empty text; this
            // method sets whatever the model holds.
            titleView.setText(model.title.text);

            // Aplicar estilo al texto
            applyTextStyle(titleView, model.title.style);

            // Aplicar color específico del título si existe en LoginContentModel
            if (model.title.foregroundColor != null) {
                // This runs after applyTextStyle, so a foregroundColor overrides the colour from
                // the text appearance. An unparseable value keeps the style's colour.
                try {
                    int titleColor = Color.parseColor(model.title.foregroundColor);
                    titleView.setTextColor(titleColor);
                } catch (Exception e) {
                    // Si hay error al parsear el color, mantener el predeterminado
                }
            }
        }

        // Configurar el subtítulo
        TextView subtitleView = rootView.findViewById(R.id.tv_from_custom_onboarding_subtitle);
        // A subtitle with null text is treated as absent and its view is set to GONE. Nothing in
        // this method sets it back to VISIBLE.
        if (subtitleView != null && model.subtitle != null && model.subtitle.text != null) {
            subtitleView.setText(model.subtitle.text);

            // Aplicar estilo al texto
            applyTextStyle(subtitleView, model.subtitle.style);

            // Aplicar color específico del subtítulo si existe en LoginContentModel
            if (model.subtitle.foregroundColor != null) {
                // As with the title, this runs after the style, so the model colour wins.
                try {
                    int subtitleColor = Color.parseColor(model.subtitle.foregroundColor);
                    subtitleView.setTextColor(subtitleColor);
                } catch (Exception e) {
                    // Si hay error al parsear el color, mantener el predeterminado
                }
            }
        } else if (subtitleView != null) {
            // Ocultar el subtítulo si no hay datos
            subtitleView.setVisibility(View.GONE);
        }

        // Configurar la imagen usando Glide: URL válida o nombre de drawable local
        AppCompatImageView imageView = rootView.findViewById(R.id.iv_from_custom_onboarding_logo);
        if (imageView != null && model.image != null) {
            Glide.with(imageView)
                .load(URLUtil.isValidUrl(model.image) ? model.image :
                	DrawableUtils.INSTANCE.getDrawable(imageView.getContext(), model.image))
                .into(imageView);
        }

       // Aplicar configuración de botones
        if (swBottomButtons != null) {
            // Visibility follows config.register only when a config is present. With no config,
            // the buttons keep their current visibility.
            Optional.ofNullable(model.onBoardingLoginButtonsConfig)
                    .ifPresent(config -> swBottomButtons.setVisibility(config.register ? View.VISIBLE : View.GONE));
        }
    }

    /**
     * Applies text alignment to a specific TextView based on the alignment string.
     *
     * It handles all alignment types and adjusts start/end margins for
     * LinearLayout parents.
     *
     * @param textView The TextView to apply alignment to
     * @param alignment The alignment string (null, "center", "right", "left", or other values)
     */
    public void applyAlignmentToTextView(TextView textView, String alignment) {
        int gravity;
        int textAlignment;
        int startMarginPx = 0;
        int endMarginPx = 0;

        // Null, "center" and any unrecognised value all give the centred layout with 20dp side
        // margins. Matching is case-sensitive, so "Left" is centred.
        if (alignment == null || alignment.equals("center")) {
            gravity = Gravity.CENTER;
            textAlignment = View.TEXT_ALIGNMENT_CENTER;
            // Centrado: márgenes de 20dp a ambos lados
            startMarginPx = dpToPx(textView.getContext(), 20);
            endMarginPx = dpToPx(textView.getContext(), 20);
        } else if (alignment.equals("right")) {
            gravity = Gravity.END;
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END;
            // Derecha: sin márgenes laterales
            startMarginPx = 0;
            endMarginPx = 0;
        } else if (alignment.equals("left")) {
            gravity = Gravity.START;
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START;
            // Izquierda: sin márgenes laterales
            startMarginPx = 0;
            endMarginPx = 0;
        } else {
            // Cualquier otro valor por defecto centrado
            gravity = Gravity.CENTER;
            textAlignment = View.TEXT_ALIGNMENT_CENTER;
            startMarginPx = dpToPx(textView.getContext(), 20);
            endMarginPx = dpToPx(textView.getContext(), 20);
        }

        // Aplicar la alineación al TextView
        textView.setGravity(gravity);
        textView.setTextAlignment(textAlignment);

        // Si el TextView está dentro de un LinearLayout, ajustar los márgenes
        View parent = (View) textView.getParent();
        // Margins change only when the parent is a LinearLayout, which is also what makes the cast
        // of the layout params valid. In any other parent, only gravity and text alignment change.
        if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) textView.getLayoutParams();

            if (linearParams != null) {
                // Preservar topMargin existente
                int topMargin = linearParams.topMargin;
                // Start and end margins are overwritten, not added to, so repeated calls give the
                // same result.
                linearParams.setMarginStart(startMarginPx);
                linearParams.setMarginEnd(endMarginPx);
                // Solo restaurar el topMargin si era mayor que 0
                if (topMargin > 0) {
                    linearParams.topMargin = topMargin;
                }
                textView.setLayoutParams(linearParams);
            }
        }
    }

    /**
     * Applies text alignment to both title and subtitle TextViews based on the model configuration.
     *
     * It delegates to {@link #applyAlignmentToTextView(TextView, String)} for each view.
     *
     * @param titleView    The title TextView
     * @param subtitleView The subtitle TextView
     * @param model        The content model containing the alignment information
     */
    public void applyTextAlignment(TextView titleView, TextView subtitleView, LoginContentModel model) {
        if (titleView != null && model.title != null) {
            applyAlignmentToTextView(titleView, model.title.alignment);
        }

        if (subtitleView != null && model.subtitle != null) {
            applyAlignmentToTextView(subtitleView, model.subtitle.alignment);
        }
    }

    /**
     * Applies a text appearance style to a TextView.
     *
     * @param textView The TextView to apply the style to
     * @param style    The style identifier
     */
    public void applyTextStyle(@NonNull TextView textView, @Nullable String style) {
        int styleResId = TextStyleMapper.getStyleId(style);
        if (styleResId != 0) {
            textView.setTextAppearance(styleResId);
        }
    }

    /**
     * Converts density-independent pixels (dp) to actual pixels (px).
     *
     * @param context The context for accessing display metrics
     * @param dp      The dp value to convert
     * @return The equivalent value in pixels
     */
    public int dpToPx(Context context, int dp) {
        // The value is scaled by the display density and then truncated: 20dp is 40px at density
        // 2.0, and 26px at 1.3125 (26.25).
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Configura el botón de "volver atrás" con el color de ícono especificado.
     *
     * @param rootView         La vista raíz de la fragment
     * @param swContainer      El contenedor principal
     * @param backButton       El botón de "volver atrás"
     * @param iconCloseColor   El color del ícono en formato hexadecimal (ej: "#FF0000")
     */
    public void configureBackButton(@NonNull View rootView,
                                       @Nullable View swContainer,
                                       @Nullable ImageButton backButton,
                                       @Nullable String iconCloseColor) {
        if (backButton == null) {
            return;
        }

        // Si se especificó un color, aplicarlo al ícono
        if (iconCloseColor != null) {
            // This expects a Color.parseColor string such as "#FF0000" or "#80FF0000". A rejected
            // value throws from here, before the inset listener is added.
            int color = Color.parseColor(iconCloseColor);
            backButton.setImageTintList(ColorStateList.valueOf(color));
        }

        // Ajustar la posición del botón según los insets de la ventana
        addPadding(rootView, swContainer, backButton);
    }

    /**
     * Registra un listener de insets en la vista raíz que suma el inset superior
     * al margen superior del botón dentro del contenedor principal.
     */
    private void addPadding(View root, View swContainer, ImageButton backButton) {
        // swContainer must be a ConstraintLayout and the button's params must be
        // ConstraintLayout.LayoutParams, or the casts in the listener throw ClassCastException.
        // The margin is read once, before any inset is added, so each dispatch starts from it. For
        // example, a 63px top inset with a 16px margin gives 79px.
        int topMargin = ((ConstraintLayout.LayoutParams) backButton.getLayoutParams()).topMargin;
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            int topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            ConstraintLayout constraintLayout = (ConstraintLayout) swContainer;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.setMargin(backButton.getId(), ConstraintSet.TOP, topInset + topMargin);
            constraintSet.applyTo(constraintLayout);
            return insets;
        });
    }

    /**
     * Configura el layout del header con sesgo dinámico basado en el espacio disponible.
     *
     * El sesgo se calcula después de que el layout se haya renderizado, a partir del
     * espacio disponible entre el spaceSeparator y el buttonsContainer.
     *
     * @param swContainer El contenedor principal (ConstraintLayout)
     * @param headerLayout El header con título, logo y subtítulo (LinearLayout)
     * @param spaceSeparator La vista space_separator que actúa como referencia superior
     * @param buttonsContainer El contenedor de botones que actúa como referencia inferior
     * @param constraintSet El ConstraintSet para modificar el layout
     */
    public void configureHeaderLayoutWithDynamicBias(
            @NonNull ConstraintLayout swContainer,
            @NonNull LinearLayout headerLayout,
            @NonNull View spaceSeparator,
            @NonNull LinearLayout buttonsContainer,
            @NonNull ConstraintSet constraintSet) {

        // Configurar constraints del header: entre space_separator y buttonsContainer
        // Limpiamos las constraints superior e inferior existentes
        constraintSet.clear(headerLayout.getId(), ConstraintSet.TOP);
        constraintSet.clear(headerLayout.getId(), ConstraintSet.BOTTOM);

        // Conectamos el TOP del header con el BOTTOM del spaceSeparator
        constraintSet.connect(headerLayout.getId(), ConstraintSet.TOP,
                spaceSeparator.getId(), ConstraintSet.BOTTOM);

        // Conectamos el BOTTOM del header con el TOP del buttonsContainer
        constraintSet.connect(headerLayout.getId(), ConstraintSet.BOTTOM,
                buttonsContainer.getId(), ConstraintSet.TOP);

        // Esperar a que el layout se calcule para aplicar el sesgo
        swContainer.getViewTreeObserver().addOnGlobalLayoutListener(
            new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Eliminar el listener para evitar llamadas múltiples
                    swContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Calcular el sesgo basado en el espacio disponible
                    int spaceSeparatorBottom = spaceSeparator.getBottom();
                    // Positions come from the first layout pass after registration. The listener
                    // removes itself, so later size changes do not recompute the bias.
                    int buttonsContainerTop = buttonsContainer.getTop();
                    // This is negative when the buttons sit above the separator's bottom, and then
                    // falls into the under-150 branch, giving 0.
                    int availableSpace = buttonsContainerTop - spaceSeparatorBottom;

                    // Obtener la altura total de la pantalla
                    int screenHeight = swContainer.getResources().getDisplayMetrics().heightPixels;

                    float bias;

                    // screenHeight is the display height, not the container's. In the proportional
                    // branch, 150px gives 0, 225px gives 0.25 (75/150 × 0.5), and 300px or more
                    // reaches the 0.5 cap.
                    if (screenHeight > 2000 && availableSpace > 300) {
                        // Pantallas grandes (mayores a 2000px) con más de 300px de espacio: centrado (50%)
                        bias = 0.5f;
                    } else if (availableSpace < 150) {
                        // Si el espacio es muy limitado, pegar al margen superior (0%)
                        bias = 0.0f;
                    } else {
                        // Sesgo proporcional al espacio por encima de 150px, como máximo 0.5
                        bias = Math.min(0.5f, (availableSpace - 150f) / 150f * 0.5f);
                    }

                    // Aplicar el nuevo sesgo al header
                    ConstraintSet updatedSet = new ConstraintSet();
                    // A new ConstraintSet is used rather than the caller's constraintSet, which
                    // the caller has finished with by the time layout completes.
                    updatedSet.clone(swContainer);
                    updatedSet.getConstraint(headerLayout.getId()).layout.verticalBias = bias;
                    updatedSet.applyTo(swContainer);
                }
            }
        );
    }

    /**
     * Configura el guideline de la imagen a un porcentaje fijo (52%).
     *
     * @param guidelineImageBottom El guideline de la imagen (guideline_image_bottom)
     * @param constraintSet El ConstraintSet para modificar el layout
     */
    public void configureImageGuideline(@Nullable Guideline guidelineImageBottom,
                                           @NonNull ConstraintSet constraintSet) {
        if (guidelineImageBottom == null) {
            return;
        }

        // After this method, only the 0.52f fraction holds a value and the other two fields are
        // -1. ImageSmallResolver does the reverse, keeping only its pixel position.
        int guidelineId = guidelineImageBottom.getId();

        // Configurar guideline con porcentaje fijo (52%)
        constraintSet.getConstraint(guidelineId).layout.guidePercent = 0.52f;

        // Limpiar otros atributos del guideline
        constraintSet.getConstraint(guidelineId).layout.guideEnd = -1;
        constraintSet.getConstraint(guidelineId).layout.guideBegin = -1;
    }
}
