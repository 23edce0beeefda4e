/*
 * Builds a message block with a title, a message, an icon and a nested UiEvaButton, coloured by
 * one of eight Type values. The constructor reads the title, the message and a numeric type code
 * from XML attributes, then applies the Type whose code matches. Primary types call
 * applyBackground with a type-specific background. Secondary types share one background and also
 * recolour the binding's firstButton text. Both paths share imageUrl: once setImageUrl has stored
 * a url, that url is loaded in place of the type's icon resource.
 */
package com.ixnerex.whitelabel.uicommon.component.eva

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.support3.GlideImageLoader
import com.gm.despegar.R
import com.google.gson.annotations.SerializedName
import androidx.core.content.ContextCompat
import ui.attrs.ThemeAttributes
import viewbinding.PlayerBinding

/**
 * Neither parameter has a default value, so Kotlin callers must pass both, although attrs may be
 * null.
 */
class UiEvaMessage(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    private val binding: PlayerBinding

    /**
     * Assigned only by setImageUrl with a non-null url and never cleared. Whenever a type is
     * applied, it takes priority over the type's icon.
     */
    private var imageUrl: String? = null

    init {
        val root = LayoutInflater
            .from(context)
            .inflate(R.layout.wl_eva_message, this, false)
        addView(root)
        // Every lookup below throws a NullPointerException naming the missing id, so the layout
        // must contain all of these views.
        val buttonContainer = ViewBindings.findChildViewById(root, R.id.buttonContainer) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.buttonContainer
                )
            ))
        val guidelineBottom = ViewBindings.findChildViewById(root, R.id.guidelineBottom) as Guideline?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.guidelineBottom
                )
            ))
        val guidelineLeft = ViewBindings.findChildViewById(root, R.id.guidelineLeft) as Guideline?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.guidelineLeft
                )
            ))
        val guidelineRight = ViewBindings.findChildViewById(root, R.id.guidelineRight) as Guideline?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.guidelineRight
                )
            ))
        val guidelineTop = ViewBindings.findChildViewById(root, R.id.guidelineTop) as Guideline?
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.guidelineTop
                )
            ))
        val icon = ViewBindings.findChildViewById(root, R.id.icon) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.icon)))
        val link = ViewBindings.findChildViewById(root, R.id.link) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.link)))
        val message = ViewBindings.findChildViewById(root, R.id.message) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.message)))
        val title = ViewBindings.findChildViewById(root, R.id.title) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.title)))
        val uiEvaButton = ViewBindings.findChildViewById(root, R.id.uiEvaButton) as UiEvaButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.uiEvaButton)))
        binding = PlayerBinding(
            root as ConstraintLayout,
            icon, link, message, title, uiEvaButton, 3
        )
        // Indices follow ThemeAttributes.buttonAttrs: 1 is the title, 0 the message and 2 the type
        // code.
        val typedArray = context.obtainStyledAttributes(attrs, ThemeAttributes.buttonAttrs)
        setTitle(typedArray.getString(1))
        setMessage(typedArray.getString(0))
        val typeCode = typedArray.getInteger(2, Type.WARNING_PRIMARY.code)
        // The code is matched against Type.code, so code 5 selects INFORMATION_SECONDARY. A code
        // matching no Type applies nothing and leaves the layout's own background and icon.
        // imageUrl is still null at this point, so the type's icon resource is used.
        Type.values().find { it.code == typeCode }?.let(::setType)
        typedArray.recycle()
    }

    /**
     * Uses one background for all secondary types and sets the binding's firstButton text to
     * primary_500. applyBackground does not reset that colour, so it remains if a primary type is
     * applied later.
     */
    private fun setSecondaryStyle(iconResId: Int) {
        background = ContextCompat.getDrawable(context, R.drawable.eva_message_secondary_background)
        val url = imageUrl
        binding.apply {
            if (url != null) {
                GlideImageLoader.loadImage(composeView as ImageView, url)
            } else {
                (composeView as ImageView).setImageDrawable(ContextCompat.getDrawable(context, iconResId))
            }
            (firstButton as TextView).setTextColor(ContextCompat.getColor(context, R.color.primary_500))
        }
    }


    /**
     * The stored imageUrl wins over iconResId, so a type change after setImageUrl reloads the url
     * rather than showing the type's icon.
     */
    fun applyBackground(backgroundResId: Int, iconResId: Int) {
        background = ContextCompat.getDrawable(context, backgroundResId)
        val url = imageUrl
        binding.apply {
            if (url != null) {
                GlideImageLoader.loadImage(composeView as ImageView, url)
            } else {
                (composeView as ImageView).setImageDrawable(ContextCompat.getDrawable(context, iconResId))
            }
        }
    }

    /**
     * A null url is ignored and keeps any url stored earlier.
     */
    fun setImageUrl(url: String?) {
        if (url != null) {
            imageUrl = url
            GlideImageLoader.loadImage(binding.composeView as ImageView, url)
        }
    }

    /**
     * The text is always set, but visibility only changes for non-blank text. Null or blank text
     * leaves the current visibility, so a view shown earlier stays visible with blank content.
     */
    fun setMessage(message: String?) {
        binding.apply {
            (secondButton as TextView).text = message
            if (message != null && !message.isBlank()) {
                secondButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Follows the same rule as setMessage, applied to the binding's playerView.
     */
    fun setTitle(title: String?) {
        binding.apply {
            (playerView as TextView).text = title
            if (title != null && !title.isBlank()) {
                playerView.visibility = View.VISIBLE
            }
        }
    }

    fun setType(type: Type) {
        when (type) {
            Type.WARNING_PRIMARY -> applyBackground(R.drawable.eva_message_warning_primary_background, R.drawable.ic_eva_warning)
            Type.WARNING_SECONDARY -> setSecondaryStyle(R.drawable.ic_eva_warning)
            Type.SUCCESS_PRIMARY -> applyBackground(R.drawable.eva_message_success_primary_background, R.drawable.ic_eva_success)
            Type.SUCCESS_SECONDARY -> setSecondaryStyle(R.drawable.ic_eva_success)
            Type.INFORMATION_PRIMARY -> applyBackground(R.drawable.eva_message_information_primary_background, R.drawable.ic_eva_info)
            Type.INFORMATION_SECONDARY -> setSecondaryStyle(R.drawable.ic_eva_info)
            Type.ERROR_PRIMARY -> applyBackground(R.drawable.eva_message_error_primary_background, R.drawable.ic_eva_error)
            Type.ERROR_SECONDARY -> setSecondaryStyle(R.drawable.ic_eva_error)
        }
    }

    /**
     * Each code equals the constant's declaration position. init looks types up by code, so the
     * XML attribute values must use these numbers. The SerializedName values give Gson the same
     * names as the constants.
     */
    enum class Type(val code: Int) {
        @SerializedName("WARNING_PRIMARY") WARNING_PRIMARY(0),
        @SerializedName("WARNING_SECONDARY") WARNING_SECONDARY(1),
        @SerializedName("SUCCESS_PRIMARY") SUCCESS_PRIMARY(2),
        @SerializedName("SUCCESS_SECONDARY") SUCCESS_SECONDARY(3),
        @SerializedName("INFORMATION_PRIMARY") INFORMATION_PRIMARY(4),
        @SerializedName("INFORMATION_SECONDARY") INFORMATION_SECONDARY(5),
        @SerializedName("ERROR_PRIMARY") ERROR_PRIMARY(6),
        @SerializedName("ERROR_SECONDARY") ERROR_SECONDARY(7)
    }

    companion object {
        /**
         * Equals WARNING_PRIMARY's code, which is also the default init uses when the type
         * attribute is missing.
         */
        const val DEFAULT_TYPE = 0
    }
}
