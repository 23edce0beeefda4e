package app.sections2

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent

/**
 * Wraps an optional screen and its name as API response content, with equality, hashing and text
 * built from both fields.
 */
class NearCity(val screen: DespegarScreen?, val screenName: String?) : ApiResponseContent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NearCity) return false
        if (screen != other.screen) return false
        if (screenName != other.screenName) return false
        return true
    }

    override fun hashCode(): Int {
        // A null screen and a null name hash to 0, and the name's hash is added after scaling the
        // screen's hash by 31.
        var result = screen?.hashCode() ?: 0
        result = 31 * result + (screenName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NearCity(data=$screen, screenName=$screenName)"
    }
}
