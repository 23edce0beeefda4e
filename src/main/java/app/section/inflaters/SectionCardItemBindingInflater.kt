/*
 * Inflates the section card item layout and binds its seven required child views into a
 * SectionCardItemBinding, failing at once when any of them is absent. invoke inflates the layout
 * detached, optionally attaches it to parent, then looks up each child in a fixed order. Before
 * each lookup it records in missingId the id it is about to check. The first lookup that returns
 * null jumps out of the run block to the throw, so the error names exactly that view. The
 * companion instance serves as a shared entry point, since the class holds no fields.
 */
package app.section.inflaters


import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver
import com.gm.despegar.R
import databinding.SectionCardItemBinding
import functions.InflaterFactory

class SectionCardItemBindingInflater : InflaterFactory<SectionCardItemBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): SectionCardItemBinding {
        // Inflating with attach set to false returns the layout's own top view rather than parent,
        // which the ConstraintLayout cast at construction relies on; parent still supplies the
        // layout params.
        val root = inflater.inflate(R.layout.despegar_section_card_item, parent, false)
        if (attachToParent) {
            // Callers passing attachToParent true must give a non-null parent, or this throws a
            // NullPointerException before any child lookup.
            parent!!.addView(root)
        }
        // Id of the required child view being looked up; reported if it is missing
        var missingId = R.id.refreshStatus

        run {
            // A view found under this id but of another type fails the cast with
            // ClassCastException; only an absent view yields null and leads to the missing-id
            // error.
            val refreshStatus = ViewBindings.findChildViewById<View>(root, R.id.refreshStatus) as TextView?
            if (refreshStatus == null) {
                return@run
            }
            missingId = R.id.sectionContainer
            val sectionContainer = ViewBindings.findChildViewById<View>(root, R.id.sectionContainer) as RecyclerView?
            if (sectionContainer == null) {
                return@run
            }
            missingId = R.id.sectionDriver
            val sectionDriver = ViewBindings.findChildViewById<View>(root, R.id.sectionDriver) as UiEvaDriver?
            if (sectionDriver == null) {
                return@run
            }
            missingId = R.id.sectionHeader
            val sectionHeader = ViewBindings.findChildViewById<View>(root, R.id.sectionHeader) as ConstraintLayout?
            if (sectionHeader == null) {
                return@run
            }
            missingId = R.id.sectionImage
            val sectionImage = ViewBindings.findChildViewById<View>(root, R.id.sectionImage) as AppCompatImageView?
            if (sectionImage == null) {
                return@run
            }
            missingId = R.id.sectionSubtitle
            val sectionSubtitle = ViewBindings.findChildViewById<View>(root, R.id.sectionSubtitle) as TextView?
            if (sectionSubtitle == null) {
                return@run
            }
            missingId = R.id.sectionTitle
            val sectionTitle = ViewBindings.findChildViewById<View>(root, R.id.sectionTitle) as TextView?
            if (sectionTitle == null) {
                return@run
            }
            // Reached only when all seven lookups succeeded; because run is inline, this return
            // leaves invoke directly and skips the throw below.
            return SectionCardItemBinding(
                root as ConstraintLayout,
                refreshStatus,
                sectionContainer,
                sectionDriver,
                sectionHeader,
                sectionImage,
                sectionSubtitle,
                sectionTitle
            )
        }
        // Example: if refreshStatus and sectionContainer exist but sectionDriver does not,
        // missingId is R.id.sectionDriver here, and the message ends with that id's full resource
        // name.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        val inflater = SectionCardItemBindingInflater()
    }
}
