/*
 * Exposes the generated blank section item binding's inflate method as a reusable factory.
 */
package app.section.inflaters

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.DespegarSectionBlankItemBinding

internal object BlankItemInflater {

    @JvmField
    val FACTORY: (LayoutInflater, ViewGroup, Boolean) -> DespegarSectionBlankItemBinding =
        DespegarSectionBlankItemBinding::inflate
}
