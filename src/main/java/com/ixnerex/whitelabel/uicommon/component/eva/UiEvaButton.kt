/*
 * Builds a button-like row from an inflated layout holding a text view and two optional icons,
 * styled by integer button-type and size codes. The constructor reads the XML attributes, sets the
 * text and any icon, and then calls applyStyle. applyStyle stores the codes and picks the
 * background drawable, text colour and padding. The stored codes are shared state: setText uses
 * sizeType to pick padding when text is null, and setIconUrl uses buttonType to tint newly loaded
 * icons. setStyle is the enum-based entry point and forwards ordinals to applyStyle.
 */
package com.ixnerex.whitelabel.uicommon.component.eva

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import app.support3.GlideImageLoader
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.IconPositionType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.gm.despegar.R
import androidx.core.content.ContextCompat
import ui.attrs.ThemeAttributes
import androidx.core.view.isVisible
import viewbinding.ContentBinding

/**
 * Only a context and an attribute set are taken, and the defStyleAttr passed to LinearLayout is
 * fixed at 0, so no default style from the theme applies.
 */
class UiEvaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs, 0) {

    /**
     * Stored as a SizeType ordinal, not the enum. setText compares it with SizeType.MEDIUM.ordinal
     * to choose padding when the text is null.
     */
    private var sizeType: Int = SizeType.MEDIUM.ordinal

    /**
     * Stored as a ButtonType ordinal. applyStyle overwrites it, and setIconUrl reads it, so icons
     * loaded after a style change take the new colour.
     */
    private var buttonType: Int = ButtonType.DEFAULT.ordinal

    private val binding: ContentBinding
    init {
        // The layout is inflated without attaching and then added, so its root sits as a single
        // child inside this LinearLayout.
        val root = LayoutInflater
            .from(context)
            .inflate(R.layout.wl_eva_button, this, false)
        addView(root)
        // Each required child is looked up in the inflated root. If the layout lacks one,
        // construction fails with a NullPointerException naming the missing resource.
        val leftIcon = ViewBindings.findChildViewById(root, R.id.uiEvaButtonLeftIcon) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.uiEvaButtonLeftIcon)))
        val rightIcon = ViewBindings.findChildViewById(root, R.id.uiEvaButtonRightIcon) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.uiEvaButtonRightIcon)))
        val text = ViewBindings.findChildViewById(root, R.id.uiEvaButtonText) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.uiEvaButtonText)))
        binding = ContentBinding(root as LinearLayout, leftIcon, rightIcon, text, 6)
        // Attributes are read by index into ThemeAttributes.toolbarAttrs, so the indices below
        // must follow that array's order. The array is recycled at the end of init.
        val typedArray =
            context.obtainStyledAttributes(attrs, ThemeAttributes.toolbarAttrs)

        sizeType = typedArray.getInteger(2, SizeType.MEDIUM.ordinal)
        buttonType = typedArray.getInteger(3, ButtonType.DEFAULT.ordinal)
        // setText runs before applyStyle. When the text attribute is absent, the padding setText
        // sets is replaced by applyStyle's padding a few lines later.
        setText(typedArray.getString(4))
        val icon = typedArray.getDrawable(0)
        val iconPosition =
            typedArray.getInteger(1, IconPositionType.RIGHT.ordinal)
        // An icon position other than RIGHT or LEFT shows no icon here, whereas setIconUrl falls
        // back to the right side for such values.
        if (icon != null) {
            if (iconPosition == IconPositionType.RIGHT.ordinal) {
                rightIcon.setImageDrawable(icon)
                applyIconTint(rightIcon, buttonType)
                rightIcon.isVisible = true
            } else if (iconPosition == IconPositionType.LEFT.ordinal) {
                leftIcon.setImageDrawable(icon)
                applyIconTint(leftIcon, buttonType)
                leftIcon.isVisible = true
            }
        }
        // Runs after the attributes are read, so the background, text colour and padding reflect
        // the values read above.
        applyStyle(buttonType, sizeType)

        typedArray.recycle()
    }


    /**
     * Maps the button type to the same colour the text gets in applyStyle and sets it as the
     * view's colour filter, which recolours the drawable's opaque pixels. For example, DARKEN
     * gives neutrals_neutral_800, and an unlisted ordinal falls back to white.
     */
    fun applyIconTint(icon: ImageView, buttonType: Int) {
        val tintColor = when (buttonType) {
            ButtonType.PRIMARY.ordinal -> android.R.color.white
            ButtonType.SECONDARY.ordinal -> android.R.color.white
            ButtonType.WHITE.ordinal -> R.color.primary_500
            ButtonType.LINK.ordinal -> R.color.primary_500
            ButtonType.DEFAULT.ordinal -> R.color.primary_500
            ButtonType.DARKEN.ordinal -> R.color.neutrals_neutral_800
            ButtonType.LIGHTEN.ordinal -> android.R.color.white
            else -> android.R.color.white
        }
        icon.setColorFilter(ContextCompat.getColor(context, tintColor))
    }

    /**
     * A null url does nothing and leaves any current icon in place. The tint is set on the view
     * itself, so it covers whatever drawable ends up there. Icons shown earlier keep the tint of
     * the buttonType that was in force when they were set.
     */
    fun setIconUrl(url: String?, iconPosition: IconPositionType) {
        if (url != null) {
            when (iconPosition.ordinal) {
                IconPositionType.RIGHT.ordinal -> {
                    // The RIGHT case and the fallback case use the binding's topErrorImage view,
                    // and LEFT uses topSubmitButton.
                    val rightIcon = binding.topErrorImage as AppCompatImageView
                    GlideImageLoader.loadImage(rightIcon, url)
                    applyIconTint(rightIcon, buttonType)
                    rightIcon.isVisible = true
                }
                IconPositionType.LEFT.ordinal -> {
                    val leftIcon = binding.topSubmitButton as AppCompatImageView
                    GlideImageLoader.loadImage(leftIcon, url)
                    applyIconTint(leftIcon, buttonType)
                    leftIcon.isVisible = true
                }
                else -> { // Por defecto, ala derecha.
                    val rightIcon = binding.topErrorImage as AppCompatImageView
                    GlideImageLoader.loadImage(rightIcon, url)
                    applyIconTint(rightIcon, buttonType)
                    rightIcon.isVisible = true
                }
            }
        }
    }

    /**
     * Stores both codes first so that later setText and setIconUrl calls see them. Icons already
     * shown are not re-tinted.
     */
    fun applyStyle(
        buttonType: Int,
        sizeType: Int,
    ) {
        this.sizeType = sizeType
        this.buttonType = buttonType
        // Any type without a case here, DEFAULT included, gets button_default.
        val backgroundRes = when {
            buttonType == ButtonType.PRIMARY.ordinal -> R.drawable.button_primary
            buttonType == ButtonType.SECONDARY.ordinal -> R.drawable.button_secondary
            buttonType == ButtonType.WHITE.ordinal -> R.drawable.button_white
            buttonType == ButtonType.LINK.ordinal -> R.drawable.button_link
            buttonType == ButtonType.DARKEN.ordinal -> R.drawable.button_darken
            buttonType == ButtonType.LIGHTEN.ordinal -> R.drawable.button_lighten
            else -> R.drawable.button_default
        }
        background = ContextCompat.getDrawable(context, backgroundRes)
        // Whatever the local name suggests, this is the binding's topMessage view, and it receives
        // the text colour.
        val leftIcon = binding.topMessage as TextView
        val textColorRes = when (buttonType) {
            ButtonType.PRIMARY.ordinal -> android.R.color.white
            ButtonType.SECONDARY.ordinal -> android.R.color.white
            ButtonType.WHITE.ordinal -> R.color.primary_500
            ButtonType.LINK.ordinal -> R.color.primary_500
            ButtonType.DEFAULT.ordinal -> R.color.primary_500
            ButtonType.DARKEN.ordinal -> R.color.neutrals_neutral_800
            ButtonType.LIGHTEN.ordinal -> android.R.color.white
            else -> android.R.color.white
        }
        leftIcon.setTextColor(ContextCompat.getColor(context, textColorRes))
        // MEDIUM gets 3dp vertical padding and every other size gets 8dp, both with 16dp
        // horizontal. This replaces any padding set by an earlier setText(null).
        setPaddingDp(
            when (sizeType == SizeType.MEDIUM.ordinal) {
                true -> 3f
                false -> 8f
            },
            16f
        )
    }

    fun setStyle(buttonStyle: ButtonType, sizeType: SizeType) {
        applyStyle(buttonStyle.ordinal, sizeType.ordinal)
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result. At density 1.5, a
     * 3dp top becomes 4.5 and then 4px, and 16dp horizontal becomes 24px. The top value is also
     * used for the bottom.
     */
    fun setPaddingDp(top: Float, horizontal: Float) {
        val paddingTop = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            top,
            resources.displayMetrics
        ).toInt()

        val horizontalPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            horizontal,
            resources.displayMetrics
        ).toInt()

        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingTop)
    }

    /**
     * Non-null text is set and made visible. A null text leaves the text view as it was and only
     * changes padding: 5dp by 13dp for MEDIUM and 8dp by 16dp otherwise. A later applyStyle call
     * resets the padding to its own values.
     */
    fun setText(text: String?) {
        if (text != null) {
            (binding.topMessage as TextView).apply {
                setText(text)
                isVisible = true
            }
        } else {
            setPaddingDp(
                when (sizeType == SizeType.MEDIUM.ordinal) {
                    true -> 5f
                    false -> 8f
                },
                when (sizeType == SizeType.MEDIUM.ordinal) {
                    true -> 13f
                    false -> 16f
                }
            )
        }
    }

}
