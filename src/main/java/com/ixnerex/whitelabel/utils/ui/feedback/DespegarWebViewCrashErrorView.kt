/*
 * Builds an error panel by inflating a crash-feedback layout into this LinearLayout when it is
 * constructed, and keeps a binding to its children. setTitle and setMessage write text through
 * that binding and ignore null, so the current text stays. Construction throws a
 * NullPointerException that names the first required child id missing from the inflated layout.
 */
package com.ixnerex.whitelabel.utils.ui.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import com.gm.despegar.R

import app.ui.binding.ConstraintViewBinding

class DespegarWebViewCrashErrorView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_STYLE) {

    /**
     * Assigned once in init. setTitle and setMessage can use it without checks because
     * construction throws before returning if any lookup fails.
     */
    internal val binding: ConstraintViewBinding

    fun setTitle(title: String?) {
        title?.let { binding.titleView.text = title }
    }

    fun setMessage(message: String?) {
        message?.let { binding.messageView.text = message }
    }

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with attachToRoot false and then added by hand, so the returned
        // view is the layout's own root rather than this LinearLayout; bindViews relies on that
        // when it casts the root to ConstraintLayout.
        val view = inflater.inflate(R.layout.despegar_webview_crash_feedback, this, false)
        addView(view)
        binding = bindViews(view)
    }

    // Looks up the required child views and fails with the name of the first one that is missing
    private fun bindViews(view: View): ConstraintViewBinding {
        // missingId moves to the next id before each lookup, so a failed check leaves it pointing
        // at the id that was not found. The icon and both guidelines must be present, but they are
        // not kept in the binding.
        var missingId = R.id.button
        val button = ViewBindings.findChildViewById<Button>(view, R.id.button)
        if (button != null) {
            missingId = R.id.description
            val description = ViewBindings.findChildViewById<TextView>(view, R.id.description)
            if (description != null) {
                missingId = R.id.error_icon
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.error_icon) != null) {
                    missingId = R.id.guidelineLeft
                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineLeft) != null) {
                        missingId = R.id.guidelineRight
                        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineRight) != null) {
                            missingId = R.id.title
                            val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                            if (title != null) {
                                // The layout root must be a ConstraintLayout; any other root type
                                // makes this cast throw ClassCastException instead of the
                                // NullPointerException below.
                                return ConstraintViewBinding(view as ConstraintLayout, button, description, title)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        /**
         * Passed as defStyleAttr; 0 means no default style attribute is applied.
         */
        const val DEFAULT_STYLE = 0
    }
}
