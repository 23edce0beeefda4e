/*
 * Holds a nullable section with a required name as API response content, and treats two instances
 * as equal when both fields are equal.
 */
package app.sections2

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent

class Reels(val section: DespegarSection?, val sectionName: String) : ApiResponseContent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Reels) return false
        if (section != other.section) return false
        if (sectionName != other.sectionName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = section?.hashCode() ?: 0
        // sectionName is non-null, so it is hashed directly, while a null section still counts as
        // 0.
        result = 31 * result + sectionName.hashCode()
        return result
    }

    override fun toString(): String {
        return "Reels(data=$section, sectionName=$sectionName)"
    }
}
