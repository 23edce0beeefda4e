/*
 * Click listener that passes one of the owner's state values to owner.select, chosen by the
 * section index.
 */
package debug

import android.view.View

class SectionClickListener(
    val owner: DebugPresenter,
    val section: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any index other than 0, 1 or 2, including negatives, selects installationId.
        when (section) {
            0 -> owner.select(owner.state().versionCode)
            1 -> owner.select(owner.state().versionName)
            2 -> owner.select(owner.state().trackingId)
            else -> owner.select(owner.state().installationId)
        }
    }
}
