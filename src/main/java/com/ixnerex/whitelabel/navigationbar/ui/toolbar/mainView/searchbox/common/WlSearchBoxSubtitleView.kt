/*
 * Renders a one-line subtitle from a list of text and icon items joined by " · ". Items with an
 * icon get a tinted 14dp inline image before their text. Items without icons are appended at once,
 * while icon items are appended from the image loader's callbacks, so their order follows load
 * completion. A generation counter keeps late results from an earlier setData call from replacing
 * newer text.
 */
package com.ixnerex.whitelabel.navigationbar.ui.toolbar.mainView.searchbox.common

import android.content.Context
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.ixnerex.whitelabel.navigationbar.R
import com.ixnerex.whitelabel.navigationbar.databinding.WlSearchBoxSubtitleViewBinding
import com.ixnerex.whitelabel.navigationbar.domain.webViewMainView.NavigationBarTextIconModel
import com.ixnerex.whitelabel.navigationbar.utils.ImageLoader

internal class WlSearchBoxSubtitleView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

    internal val binding = WlSearchBoxSubtitleViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Incremented on each setData call, and callbacks compare their captured value against it to
     * tell whether they are still current.
     */
    private var loadGeneration = 0

    fun setData(model: List<NavigationBarTextIconModel>, gravity: Int = Gravity.START) {
        // The counter is bumped before the empty check, so an empty list also invalidates loads
        // still pending from a previous call.
        val generation = ++loadGeneration
        if (model.isEmpty()) {
            binding.text.text = ""
            return
        }

        val spannableStringBuilder = SpannableStringBuilder()

        // The text is published only when the number of finished loads reaches this count.
        val iconListCount = model.count { it.icon != null }
        var iconLoadedCount = 0
        // Items may be appended out of order while icons load, so track the first append instead of the index
        var isFirstItem = true

        model.forEachIndexed { _, data ->
            fun appendSeparator() {
                if (!isFirstItem) {
                    spannableStringBuilder.append(" · ")
                }
            }

            if (data.icon != null) {
                ImageLoader.getInstance(context).loadImage(context, data.icon, onSuccess = {
                    if (it != null) {
                        // Converts 14dp to pixels for the current density, for example 42 px at a
                        // density of 3.0.
                        val size = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            14f,
                            resources.displayMetrics
                        ).toInt()

                        it.setBounds(0, 0, size, size)
                        // Mutating before tinting keeps the tint from spreading to other drawables
                        // that share the same loaded state.
                        val drawable = it.mutate()
                        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.neutral_600))
                        val imageSpan = ImageSpan(
                            drawable,
                            DynamicDrawableSpan.ALIGN_BOTTOM
                        )

                        // The zero-width space is the single character the ImageSpan draws over,
                        // covering the range 0 to 1.
                        val spannableString = SpannableString("\u200B")
                        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        appendSeparator()
                        spannableStringBuilder.append(spannableString)
                        spannableStringBuilder.append(" ${data.text}")
                        // With two icons, the first callback raises the count to 1 and does
                        // nothing, and the second raises it to 2 and sets the text, provided no
                        // newer setData call has started.
                        if (++iconLoadedCount == iconListCount && generation == loadGeneration) {
                            binding.text.text = spannableStringBuilder
                        }
                        isFirstItem = false
                    }
                }, onError = {
                    appendSeparator()
                    spannableStringBuilder.append(data.text)
                    if (++iconLoadedCount == iconListCount && generation == loadGeneration) {
                        // A failed load still counts toward completion, and its item keeps its
                        // text without an icon.
                        binding.text.text = spannableStringBuilder
                    }
                    isFirstItem = false
                })
            } else {
                appendSeparator()
                spannableStringBuilder.append(data.text)
                isFirstItem = false
            }
        }

        // Without icons no callback will run, so the text is set here synchronously.
        if (iconListCount == 0) {
            binding.text.text = spannableStringBuilder
        }

        // Vertical centering is always added to whatever horizontal gravity the caller passed.
        binding.text.gravity = (gravity or Gravity.CENTER_VERTICAL)
    }
}
