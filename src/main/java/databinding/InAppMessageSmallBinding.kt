package databinding

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.LinearProgressIndicator

/** View binding of layout/dialog_small (the small top/bottom in-app message); its root is the card. */
class InAppMessageSmallBinding(
    private val rootView: CardView,
    val body: ConstraintLayout,
    val card: CardView,
    val arrowButton: AppCompatImageButton,
    val progressIndicator: LinearProgressIndicator,
    val description: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): CardView = rootView
}
