package com.ixnerex.whitelabel.uicommon.component.enums

/**
 * Component kinds of a custom container; the ordinal is the adapter view type.
 */
enum class ComponentType {
    TEXT, LOGOUT_BUTTON, APP_VERSION, COUNTRY_SELECTION, BUTTON, COMPOSITE, LINK, WARNING, BANNER, MESSAGE;

    companion object {
        /**
         * The kind named by a remote type string, matched ignoring case and underscores
         * ("logoutButton", "LOGOUT_BUTTON"); null when unknown.
         */
        fun fromType(type: String?): ComponentType? {
            val key = type?.replace("_", "") ?: return null
            return entries.firstOrNull { it.name.replace("_", "").equals(key, ignoreCase = true) }
        }
    }
}
