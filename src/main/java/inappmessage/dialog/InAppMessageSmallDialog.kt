/*
 * Shows a small campaign message as a dialog whose gravity also picks a top or bottom enter
 * animation. createBinding inflates the layout and checks every required child; bindContent then
 * applies optional colors, the description and font, arrow visibility and an optional countdown
 * bar. Every close path (a tap, the countdown ending, or dismissAllowingStateLoss) goes through
 * dismissSafely, which notifies onDismissListener before dismissing. The campaign, callbacks,
 * styles and layoutGravity are plain fields read when the bind methods and the click handler run.
 */
package inappmessage.dialog

import androidx.viewbinding.ViewBindings
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import animation.AnimatorEndListener
import app.core2.BaseApplication
import app.dialog.BaseDialog
import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.taldezo.domain.model.CampaignStyles
import com.gm.despegar.R
import com.google.android.material.progressindicator.LinearProgressIndicator
import databinding.InAppMessageSmallBinding
import taldezo.AppServices

class InAppMessageSmallDialog : BaseDialog() {
    var campaign: Campaign? = null
    /** Receives the campaign when the message (with an action) is tapped. */
    var onCampaignAction: ((Campaign) -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null
    var styles: CampaignStyles? = null
    /**
     * 48 equals Gravity.TOP; styleRes picks the top animation for any value other than
     * Gravity.BOTTOM.
     */
    var layoutGravity: Int = 48

    override fun createBinding(): ViewBinding {
        // Inflated without a parent; the root view is the CardView itself.
        val view = layoutInflater.inflate(R.layout.dialog_small, null, false)
        // id follows the lookup in progress, so the exception below names the first child that was
        // not found.
        var id = R.id.cl_dialog_small_body
        val body = ViewBindings.findChildViewById<View>(view, R.id.cl_dialog_small_body) as ConstraintLayout?
        if (body != null) {
            val card = view as CardView
            id = R.id.ivb_dialog_small_arrow_action
            val arrowButton = ViewBindings.findChildViewById<View>(view, R.id.ivb_dialog_small_arrow_action) as AppCompatImageButton?
            if (arrowButton != null) {
                id = R.id.pi_dialog_small_progress_indicator
                val progressIndicator = ViewBindings.findChildViewById<View>(view, R.id.pi_dialog_small_progress_indicator) as LinearProgressIndicator?
                if (progressIndicator != null) {
                    id = R.id.tv_dialog_small_description
                    val description = ViewBindings.findChildViewById<View>(view, R.id.tv_dialog_small_description) as AppCompatTextView?
                    if (description != null) {
                        // The root CardView is passed for two constructor arguments.
                        return InAppMessageSmallBinding(card, body, card, arrowButton, progressIndicator, description)
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the last tried id into a
        // readable name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun bindListeners() {
        val body = (binding() as InAppMessageSmallBinding).body
        // With an action present, the campaign goes to onCampaignAction and the dialog closes;
        // with no campaign or no action, the tap only closes it through onDismissAction.
        body.setOnClickListener {
            this.campaign
                ?.takeIf { it.content?.action != null }
                ?.also {
                    campaign?.also { onCampaignAction?.invoke(it) }
                    dismissSafely()
                }
                ?: run { onDismissAction() }
        }
    }

    public override fun bindContent() {
        renderContent()
    }

    override fun gravity(): Int = layoutGravity

    override fun styleRes(): Int {
        return if (layoutGravity == Gravity.BOTTOM) R.style.ThemeDialogBottomAnimation else R.style.ThemeDialogTopAnimation
    }

    override fun dialogTag(): String = "DIALOG_IN_APP_MESSAGE_SMALL"

    /**
     * Routes outside dismissal through dismissSafely so the listener fires and fragment state
     * errors are caught.
     */
    override fun dismissAllowingStateLoss() {
        dismissSafely()
    }

    /** A tap without a campaign action, or the end of the auto-dismiss countdown. */
    fun onDismissAction() {
        dismissSafely()
    }

    private fun renderContent() {
        // Nothing is rendered without a campaign or content, leaving the layout's defaults.
        val content = campaign?.content ?: return
        val binding: InAppMessageSmallBinding = (binding() as InAppMessageSmallBinding)

        val _styles = styles
        if (_styles != null) {
            // Color.parseColor accepts strings such as #FF0000; an invalid string is reported and
            // only that color is skipped, so the other style still applies.
            _styles.small?.let { smallStyle ->
                if (smallStyle.backgroundColor?.isNotEmpty() == true) {
                    val backgroundColor: Int? = try {
                        Color.parseColor(smallStyle.backgroundColor!!)
                    } catch (e: Exception) {
                        AppServices.errorReporter?.recordException("", null, e)
                        null
                    }
                    if (backgroundColor != null) {
                        binding.card.setCardBackgroundColor(backgroundColor)
                    }
                }
            }
            _styles.small?.let { smallStyle ->
                if (smallStyle.textColor?.isNotEmpty() == true) {
                    val textColor: Int? = try {
                        Color.parseColor(smallStyle.textColor!!)
                    } catch (e: Exception) {
                        AppServices.errorReporter?.recordException("", null, e)
                        null
                    }
                    if (textColor != null) {
                        // One text color tints the text, the arrow and the progress bar together.
                        binding.description.setTextColor(textColor)
                        binding.arrowButton.setColorFilter(textColor)
                        binding.progressIndicator.setIndicatorColor(textColor)
                    }
                }
            }
        }

        val description = content.description
        if (description != null) {
            val textView = binding.description
            var fontFamily: Int? = null
            // Any non-null AppServices.fontFamily selects Rubik; the value itself is not used.
            if (AppServices.fontFamily != null) {
                fontFamily = R.font.rubik
            }
            // The text is assigned before the font loads, so a font failure only gets tracked and
            // the text stays.
            try {
                textView.text = description
                if (fontFamily != null) {
                    textView.typeface = ResourcesCompat.getFont(textView.context, fontFamily)
                }
            } catch (e: Exception) {
                BaseApplication.instance.settings.exceptionTracker.trackException(
                    e,
                    message = "Error getting fontFamily"
                )
            }
        }

        if (description == null) {
            // INVISIBLE keeps the text view's space in the layout, unlike GONE.
            binding.description.visibility = View.INVISIBLE
        }

        with(binding) {
            // The arrow shows only when containAction() returns true; a null campaign or result
            // gives GONE.
            arrowButton.visibility =
                if (campaign != null) {
                    campaign?.containAction().let {
                        if (it == true) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                } else {
                    View.GONE
                }
        }

        if (campaign != null) {
            val isAutoDismiss = campaign?.isAutoDismiss()
            if (isAutoDismiss == true) {
                val autoDismiss = campaign?.autoDismiss
                // The countdown runs only when isAutoDismiss() is true and autoDismiss is
                // non-null; otherwise the bar keeps its layout visibility.
                if (autoDismiss != null) {
                    with(binding.progressIndicator) {
                        visibility = View.VISIBLE
                        // Animates progress from 100 down to 0; for example autoDismiss 5 gives a
                        // 5000 ms linear drain, after which onDismissAction closes the dialog.
                        ObjectAnimator.ofInt(this, "progress", 100, 0).apply {
                            duration = (autoDismiss * 1000).toLong()
                            interpolator = LinearInterpolator()
                            addListener(AnimatorEndListener {
                                onDismissAction()
                            })
                            start()
                        }
                    }
                }
            }
        }

        with(binding) {
            arrowButton.visibility =
                if (campaign != null) {
                    campaign?.containAction().let {
                        if (it == true) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                } else {
                    View.GONE
                }
        }
    }

    private fun dismissSafely() {
        try {
            // Skips the call when the fragment is detached, has no activity or is already being
            // removed.
            if (isAdded && activity != null) {
                if (!isRemoving) {
                    // The listener fires before the dismissal, while the fragment is still added.
                    onDismissListener?.invoke()
                    super.dismissAllowingStateLoss()
                }
            }
        } catch (e: IllegalStateException) {
            val errReporter = AppServices.errorReporter
            if (errReporter != null) {
                val simpleName = InAppMessageSmallDialog::class.java.simpleName
                val errorMsg = "Error al cerrar el diálogo: el fragmento ya no está en un estado válido."
                errReporter.recordException(errorMsg, mapOf("dialog" to simpleName), e)
            }
        }
    }
}
