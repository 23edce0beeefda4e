/*
 * A linear layout that inflates a single text view and takes its text and text appearance from XML
 * attributes when it is created. The text can be changed later with setText, but the style is set
 * only during construction.
 */
package com.ixnerex.whitelabel.uicommon.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.databinding.DespegarDriverViewBinding

class UiDriverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private lateinit var binding: DespegarDriverViewBinding

    init {
        binding = DespegarDriverViewBinding.inflate(LayoutInflater.from(context), this, true)

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.UiDriverView)

        binding.driverText.text = typedArray.getString(R.styleable.UiDriverView_driverText)
        // Without the attribute the large style is used. TEXT_SMALL, which is 1, picks the small
        // style, and any other value, not just 0, falls back to large.
        setStyle(typedArray.getInt(R.styleable.UiDriverView_uiDriverTextStyle, TEXT_LARGE))

        typedArray.recycle()
    }

    fun setText(text: String?) {
        binding.driverText.text = text
    }

    private fun setStyle(textStyle: Int) {
        when (textStyle) {
            TEXT_SMALL -> binding.driverText.setTextAppearance(R.style.DriveTextSmall)
            else -> binding.driverText.setTextAppearance(R.style.DriveTextLarge)
        }
    }

    companion object Style {
        const val TEXT_SMALL = 1
        const val TEXT_LARGE = 0
    }
}
