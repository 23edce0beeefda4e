/*
 * Wraps an optional section and its name as API response content, and compares by value so two
 * instances with equal fields count as equal.
 */
package app.sections2

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent

class GenericSection(val section: DespegarSection?, val sectionName: String?) : ApiResponseContent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenericSection) return false
        if (section != other.section) return false
        if (sectionName != other.sectionName) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so with section null and name hash h the result is 31 * 0 +
        // h = h.
        var result = section?.hashCode() ?: 0
        result = 31 * result + (sectionName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GenericSection(data=$section, sectionName=$sectionName)"
    }
}
