/*
 * Binds the h3 sofia xs2 section item layout into a SectionH3SofiaXs2ItemBinding, requiring the
 * same four children as the h3 inflater. Each lookup first stores its id in missingId. A null
 * result breaks out of run so that the trailing code can report that id, and a complete set of
 * views returns from invoke inside run. The companion object holds one shared instance.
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
import com.gm.despegar.R
import databinding.SectionH3SofiaXs2ItemBinding
import functions.InflaterFactory

class SectionH3SofiaXs2ItemBindingInflater : InflaterFactory<SectionH3SofiaXs2ItemBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): SectionH3SofiaXs2ItemBinding {
        // The layout is inflated without attaching, so the returned view is its own root rather
        // than parent, and that root can be cast to ConstraintLayout.
        val root = inflater.inflate(R.layout.despegar_section_h3_sofia_xs2_item, parent, false)
        if (attachToParent) {
            // With attachToParent true, parent must not be null; root is added before validation,
            // so it remains attached when a lookup fails.
            parent!!.addView(root)
        }
        // Id of the required child view being looked up; reported if it is missing
        var missingId = R.id.sectionContainer

        run {
            // The first missing child ends the chain; a view present with the wrong type throws
            // ClassCastException rather than reaching the missing-id error.
            val sectionContainer = ViewBindings.findChildViewById<View>(root, R.id.sectionContainer) as RecyclerView?
            if (sectionContainer == null) {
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
            missingId = R.id.sectionTitle
            val sectionTitle = ViewBindings.findChildViewById<View>(root, R.id.sectionTitle) as TextView?
            if (sectionTitle == null) {
                return@run
            }
            // Because run is inline, this return completes invoke, and the error lines below are
            // reached only through return@run.
            return SectionH3SofiaXs2ItemBinding(
                root as ConstraintLayout,
                sectionContainer,
                sectionHeader,
                sectionImage,
                sectionTitle,
                root
            )
        }
        // If sectionImage is absent while sectionContainer and sectionHeader exist, missingId is
        // R.id.sectionImage, and getResourceName turns it into the full name shown in the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        val inflater = SectionH3SofiaXs2ItemBindingInflater()
    }
}
