/*
 * Gives typed access to the views of the centred in-app message card, which are already resolved
 * when the binding is constructed, so callers use properties instead of looking up views.
 */
package app.databinding

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.LinearProgressIndicator

/** View binding of layout/dialog_center (the centred in-app message). */
class InAppMessageCenterBinding(
    private val rootView: CardView,
    val positiveButton: AppCompatButton,
    val body: ConstraintLayout,
    val image: AppCompatImageView,
    val closeButton: AppCompatImageButton,
    val progressIndicator: LinearProgressIndicator,
    val description: AppCompatTextView,
    val title: AppCompatTextView,
) : ViewBinding {
    /**
     * The return type is narrowed to CardView, so callers can use the card's own methods on the
     * root without a cast.
     */
    override fun getRoot(): CardView = rootView
}
