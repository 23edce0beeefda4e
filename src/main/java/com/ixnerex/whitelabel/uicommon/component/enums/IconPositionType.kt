package com.ixnerex.whitelabel.uicommon.component.enums

/**
 * Side of the button text the icon goes on; the ordinal is the value of the iconPosition attribute.
 */
enum class IconPositionType {
    LEFT, RIGHT
}
