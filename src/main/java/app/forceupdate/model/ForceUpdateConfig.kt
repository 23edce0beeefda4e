package app.forceupdate.model

import app.core2.Validatable
import exceptions.ValidationException

/**
 * One entry of the remote "AND_FORCE_UPDATE_CONFIG" list: the app version it applies to (null:
 * every version).
 */
data class ForceUpdateConfig(
    val version: String? = null,
) : Validatable {
    /** A version, when given, can't be blank. */
    override fun validate() {
        if (version != null && version.isBlank()) throw ValidationException("Blank force update version")
    }
}
