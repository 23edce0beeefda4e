/*
 * Inflates the button layout, whose root is itself a UiEvaButton. It returns a binding that holds
 * that same view as both root and button. When b is true, the view is also added to viewGroup,
 * which must then be non-null.
 */
package app.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.gm.despegar.R
import databinding.DespegarButtonBinding
import inflater.InflaterFactory

object DespegarButtonInflater : InflaterFactory<DespegarButtonBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        b: Boolean
    ): DespegarButtonBinding {
        val view = layoutInflater.inflate(R.layout.despegar_button, viewGroup, false)
        if (b) {
            viewGroup!!.addView(view)
        }
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val button = view as UiEvaButton
        return DespegarButtonBinding(button, button)
    }
}
