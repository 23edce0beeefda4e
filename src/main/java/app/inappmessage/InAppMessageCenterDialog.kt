/*
 * Shows a campaign as a centered dialog with an image, title, description and action button, plus
 * an optional progress bar that drains and then closes the message. createBinding inflates the
 * layout and resolves every required child view, failing fast if one is missing. bindContent then
 * fills those views from campaign and campaignStyles, so both need to be set before it runs. The
 * positive click runs positiveAction and then dismisses, and every dismissAllowingStateLoss call
 * notifies dismissListener first.
 */
package app.inappmessage


import android.view.Gravity
import androidx.viewbinding.ViewBindings
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import animation.AnimatorEndListener
import app.core2.BaseApplication
import app.databinding.InAppMessageCenterBinding
import app.dialog.BaseDialog
import com.bumptech.glide.Glide
import com.ixnerex.taldezo.domain.model.Campaign
import com.ixnerex.taldezo.domain.model.CampaignStyles
import com.gm.despegar.R
import com.google.android.material.progressindicator.LinearProgressIndicator
import taldezo.AppServices

class InAppMessageCenterDialog : BaseDialog() {
    /** Receives the campaign when its action button is tapped. */
    @JvmField
    var closeListener: ((Campaign) -> Unit)? = null
    /**
     * Run by onPositiveClick just before the dialog dismisses; when null, the button only
     * dismisses.
     */
    var positiveAction: (() -> Unit)? = null
    @JvmField
    var campaign: Campaign? = null
    /**
     * Only medium.progressColor is read, to tint the countdown bar; null keeps the indicator's
     * default color.
     */
    var campaignStyles: CampaignStyles? = null
    /**
     * Invoked at the start of the dismissAllowingStateLoss override, so it also fires after a
     * positive click.
     */
    var dismissListener: (() -> Unit)? = null

    override fun dialogTag(): String {
        return "DIALOG_IN_APP_MESSAGE_CENTER"
    }

    override fun gravity(): Int {
        return Gravity.CENTER
    }

    override fun styleRes(): Int {
        return R.style.ThemeDialogCenterAnimation
    }

    /**
     * The action runs while the dialog is still showing; the dismissal after it also triggers
     * dismissListener.
     */
    override fun onPositiveClick() {
        positiveAction?.invoke()
        dismissAllowingStateLoss()
    }

    /**
     * Each lookup is nested inside the previous null check, so the first missing view stops the
     * chain. For example, if the image view is absent, id still holds iv_dialog_center_image and
     * the exception names that view.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.dialog_center, null, false)
        // Holds the id of the child view currently being looked up, for the error message
        var id = R.id.bt_dialog_center_positive_action
        val positiveButton = ViewBindings.findChildViewById<View>(view, R.id.bt_dialog_center_positive_action) as AppCompatButton?
        if (positiveButton != null) {
            id = R.id.cl_dialog_center_body
            val body = ViewBindings.findChildViewById<View>(view, R.id.cl_dialog_center_body) as ConstraintLayout?
            if (body != null) {
                id = R.id.iv_dialog_center_image
                val image = ViewBindings.findChildViewById<View>(view, R.id.iv_dialog_center_image) as AppCompatImageView?
                if (image != null) {
                    id = R.id.ivb_dialog_center_close_action
                    val closeButton =
                        ViewBindings.findChildViewById<View>(view, R.id.ivb_dialog_center_close_action) as AppCompatImageButton?
                    if (closeButton != null) {
                        id = R.id.pi_dialog_center_progress_indicator
                        val progressIndicator = ViewBindings.findChildViewById<View>(
                            view,
                            R.id.pi_dialog_center_progress_indicator
                        ) as LinearProgressIndicator?
                        if (progressIndicator != null) {
                            id = R.id.tv_dialog_center_description
                            val description =
                                ViewBindings.findChildViewById<View>(view, R.id.tv_dialog_center_description) as AppCompatTextView?
                            if (description != null) {
                                id = R.id.tv_dialog_center_title
                                val title =
                                    ViewBindings.findChildViewById<View>(view, R.id.tv_dialog_center_title) as AppCompatTextView?
                                if (title != null) {
                                    // The root is cast to CardView, so a layout with a different
                                    // root type fails here with a ClassCastException.
                                    return InAppMessageCenterBinding(
                                        view as CardView, positiveButton, body, image, closeButton,
                                        progressIndicator, description, title
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its "package:type/entry" form for a readable
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindContent() {
        val mBinding = this.binding() as InAppMessageCenterBinding
        // With no campaign or no content, the views keep their layout defaults and no countdown
        // starts.
        val campaignEnt = campaign ?: return
        val content = campaignEnt.content ?: return

        var image = content.image
        // The image is only loaded when present; otherwise the image view is left as the layout
        // defines it.
        if (image != null) {
            val glide = Glide.with(mBinding.image)
            glide.load(image).into(mBinding.image)
        }
        // The body is hidden only when all three texts are null. If any one is present, the body
        // shows and each missing text is hidden on its own.
        if (content.title == null && content.buttonTitle == null && content.description == null) {
            mBinding.body.visibility = View.GONE
        } else {
            mBinding.body.visibility = View.VISIBLE

            val titleContent = content.title
            if (titleContent != null) {
                mBinding.title.text = titleContent
                val titleView = mBinding.title
                // The custom font is applied only when AppServices.fontFamily is set; otherwise
                // the theme typeface stays.
                var titleFont: Int? = if (AppServices.fontFamily != null) R.font.rubik_medium else null
                try {
                    val context = titleView.context
                    titleView.text = titleContent
                    if (titleFont != null) {
                        val fontTypeface = ResourcesCompat.getFont(context,
                            titleFont)
                        titleView.typeface = fontTypeface
                    }
                } catch (ex: java.lang.Exception) {
                    val dbapp = BaseApplication.instance
                    BaseApplication.instance.getSettings().exceptionTracker.trackException(
                        ex, null,
                        "Error getting fontFamily",
                        null
                    )
                }
            } else {
                // INVISIBLE rather than GONE keeps the title's space in the layout, so the other
                // views do not shift.
                mBinding.title.visibility = View.INVISIBLE
                val errorReporter = AppServices.errorReporter()
                if (errorReporter != null) {
                    val messageError: String =
                        "Title campaign NULL inAppMessage Center. campaignId = ${campaign?.id}"
                    errorReporter.recordMessage(messageError)
                }
            }
            val descriptionContent = content.description
            if (descriptionContent != null) {
                val descriptionView = mBinding.description
                // The description uses the regular weight, while the title and the button use the
                // medium weight.
                var descriptionFont: Int? = if (AppServices.fontFamily != null) R.font.rubik else null
                try {
                    val context = descriptionView.context
                    descriptionView.text = descriptionContent
                    if (descriptionFont != null) {
                        val fontTypeface = ResourcesCompat.getFont(context,
                            descriptionFont)
                        descriptionView.typeface = fontTypeface
                    }
                } catch (ex: java.lang.Exception) {
                    val dbapp = BaseApplication.instance
                    BaseApplication.instance.getSettings().exceptionTracker.trackException(
                        ex, null,
                        "Error getting fontFamily",
                        null
                    )
                }
            } else {
                mBinding.description.visibility = View.INVISIBLE
                val errorReporter = AppServices.errorReporter()
                if (errorReporter != null) {
                    val messageError: String =
                        "Description campaign NULL inAppMessage Center. campaignId = ${campaign?.id}"
                    errorReporter.recordMessage(messageError)
                }
            }

            val normalButtonContent = content.buttonTitle
            if (normalButtonContent != null) {
                val normalFont: Int? = if (AppServices.fontFamily != null) {
                    R.font.rubik_medium
                } else {
                    null
                }
                val normalButton = mBinding.positiveButton
                try {
                    val ctx = normalButton.context
                    val buttonTitle = normalButtonContent
                    normalButton.text = buttonTitle
                    if (normalFont != null) {
                        val face = ResourcesCompat.getFont(ctx, normalFont)
                        normalButton.typeface = face
                    }
                } catch (ex: Exception) {
                    val dbapp = BaseApplication.instance
                    BaseApplication.instance.getSettings().exceptionTracker.trackException(
                        ex, null,
                        "Error getting fontFamily",
                        null
                    )
                }
            } else {
                // Without a button title, the button is hidden but keeps its space, and it can no
                // longer be tapped.
                mBinding.positiveButton.visibility = View.INVISIBLE
            }
        }
        // Exibir barra animada
        if( campaign != null && campaign?.isAutoDismiss() == true) {
            // A null duration returns before the bar is shown, so there is no countdown.
            val progressDetail = campaign?.autoDismiss?: return
            mBinding.progressIndicator.visibility = View.VISIBLE
            // Obter a cor da barra
            val colorBar = campaignStyles?.medium?.progressColor
            // Stays null if parsing fails, so the indicator keeps its default color.
            var color: Int? = null
            if( colorBar != null ) {
                try {
                    // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException on anything it cannot parse.
                    color = Color.parseColor( colorBar )
                }
                catch ( ex:java.lang.Exception ) {
                    val errorReporter = AppServices.errorReporter()
                    if (errorReporter != null) {
                        errorReporter.recordException( "" , null, ex)
                    }
                }
                if( color != null )
                    mBinding.progressIndicator.setIndicatorColor( color )
            }

            // Animates the indicator's progress property through its setter, from full (100) down
            // to empty (0).
            val progressAnimator = ObjectAnimator.ofInt( mBinding.progressIndicator, "progress", 100, 0 )
            // The duration is given in seconds and converted to milliseconds: a value of 5 gives
            // 5000 ms.
            progressAnimator.setDuration( (progressDetail * 1000).toLong() )
            // Linear timing drains the bar at a constant rate; with 5 seconds that is 20 points
            // per second.
            progressAnimator.interpolator = LinearInterpolator()
            // The callback runs when the animation ends, after the bar reaches 0: the message closes.
            progressAnimator.addListener( AnimatorEndListener { closeMessage() } )
            progressAnimator.start()
        }
    }

    /**
     * The listener runs before the base dismissal, while the dialog is still attached.
     */
    override fun dismissAllowingStateLoss() {
        dismissListener?.invoke()
        super.dismissAllowingStateLoss()
    }

    override fun bindListeners() {
        val binding = binding()
        val mBinding = binding as InAppMessageCenterBinding
        // Both buttons get the same listener class and are told apart only by the integer passed,
        // 0 or 1.
        mBinding.positiveButton.setOnClickListener(InAppMessageClickListener(this, 0))
        mBinding.closeButton.setOnClickListener(InAppMessageClickListener(this, 1))
    }
}
