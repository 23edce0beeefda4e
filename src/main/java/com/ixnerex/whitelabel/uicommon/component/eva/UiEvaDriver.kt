/*
 * Builds a banner-style row with a label and an optional icon. Its background, text colour and
 * icon tint are chosen by an integer style code. The constructor reads the label text, icon
 * drawable and style from XML attributes, then the private setStyle stores the code and applies
 * all three visual choices together. setIconUrl reuses the stored style so that icons loaded later
 * get the matching tint. The public setStyle takes a BannerStyle and passes on its ordinal.
 */
package com.ixnerex.whitelabel.uicommon.component.eva

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import ui.banner.BannerStyle
import app.ui.binding2.StatusBinding
import androidx.viewbinding.ViewBindings
import app.support3.GlideImageLoader
import com.gm.despegar.R
import androidx.core.content.ContextCompat
import ui.attrs.ThemeAttributes

class UiEvaDriver @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs, 0) {

    private val binding: StatusBinding
    /**
     * Null until init calls setStyle. setIconUrl falls back to 4 if it is still null.
     */
    private var style: Int? = null

    init {
        val root = LayoutInflater
            .from(context)
            .inflate(R.layout.wl_eva_driver, this, false)
        addView(root)
        val label = ViewBindings.findChildViewById(root, R.id.driverText) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.driverText)))
        val icon = ViewBindings.findChildViewById(root, R.id.uiDriverLeftIcon) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.uiDriverLeftIcon)))
        binding = StatusBinding(root as ConstraintLayout, label, icon)
        // Indices follow ThemeAttributes.chipAttrs: 0 is the label text, 1 the icon and 2 the
        // style code, which defaults to 4.
        val typedArray = context.obtainStyledAttributes(attrs, ThemeAttributes.chipAttrs)
        label.text = typedArray.getString(0)
        // The icon is set before setStyle, so the tint applied there covers it.
        setDrawable(typedArray.getDrawable(1))
        setStyle(typedArray.getInteger(2, 4))
        typedArray.recycle()
    }


    /**
     * The colour table matches the label colours in setStyle, so the icon and label share a
     * colour. For example, style 9 gives primary_900, and an unlisted code such as 13 gives white.
     */
    fun applyIconTint(icon: ImageView, style: Int) {
        val tintColor = when (style) {
            4 -> android.R.color.white
            0 -> android.R.color.white
            1 -> android.R.color.white
            2 -> android.R.color.white
            3 -> android.R.color.white
            5 -> R.color.neutrals_neutral_800
            6 -> R.color.success_900
            7 -> R.color.error_900
            8 -> android.R.color.white
            9 -> R.color.primary_900
            10 -> android.R.color.white
            11 -> R.color.unbeatable_primary_500
            12 -> android.R.color.white
            else -> android.R.color.white
        }
        icon.setColorFilter(ContextCompat.getColor(context, tintColor))
    }

    /**
     * A null drawable hides the icon with GONE, so it takes no space. The tint already set on the
     * view is left unchanged.
     */
    fun setDrawable(icon: Drawable?) {
        with(binding.icon) {
            if (icon == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setImageDrawable(icon)
            }
        }
    }


    /**
     * Tints with the current style, or 4 if none is stored, and shows the icon. A null url hides
     * the icon instead.
     */
    fun setIconUrl(url: String?) {
        if (url != null) {
            with(binding.icon) {
                GlideImageLoader.loadImage(this, url)
                applyIconTint(this, style ?: 4)
                visibility = View.VISIBLE
            }
        } else {
            with(binding.icon) {
                visibility = View.GONE
            }
        }
    }

    /**
     * The codes below are BannerStyle ordinals, so reordering that enum's constants changes which
     * background and colours each value gets.
     */
    fun setStyle(driverStyle: BannerStyle) {
        setStyle(driverStyle.ordinal)
    }

    /**
     * A null text clears the label.
     */
    fun setText(text: String?) {
        binding.label.text = text
    }

    /**
     * Style 4 has no background case and falls to driver_default like any unknown code, while its
     * text and icon are white. For example, style 6 yields driver_benefits with success_900 text
     * and icon.
     */
    private fun setStyle(driverStyle: Int) {
        this.style = driverStyle
        background = ContextCompat.getDrawable(
            context,
            when (driverStyle) {
                0 -> R.drawable.driver_success
                1 -> R.drawable.driver_information
                2 -> R.drawable.driver_warning
                3 -> R.drawable.driver_error
                5 -> R.drawable.driver_default_secondary
                6 -> R.drawable.driver_benefits
                7 -> R.drawable.driver_urgent
                8 -> R.drawable.driver_news
                9 -> R.drawable.driver_news_lighten
                10 -> R.drawable.driver_loyalty
                11 -> R.drawable.driver_unbeatable
                12 -> R.drawable.driver_pre_trip
                else -> R.drawable.driver_default
            }
        )
        val label = binding.label
        val textColorRes = when (driverStyle) {
            4 -> android.R.color.white
            0 -> android.R.color.white
            1 -> android.R.color.white
            2 -> android.R.color.white
            3 -> android.R.color.white
            5 -> R.color.neutrals_neutral_800
            6 -> R.color.success_900
            7 -> R.color.error_900
            8 -> android.R.color.white
            9 -> R.color.primary_900
            10 -> android.R.color.white
            11 -> R.color.unbeatable_primary_500
            12 -> android.R.color.white
            else -> android.R.color.white
        }
        label.setTextColor(ContextCompat.getColor(context, textColorRes))
        // Re-tints the icon so that a style change also updates an icon set earlier.
        applyIconTint(binding.icon, driverStyle)
    }
}
