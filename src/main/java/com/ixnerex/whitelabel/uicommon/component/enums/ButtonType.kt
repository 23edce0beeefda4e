package com.ixnerex.whitelabel.uicommon.component.enums

/**
 * Button styles of UiEvaButton; the ordinal is the value of its buttonType attribute.
 */
enum class ButtonType {
    PRIMARY, SECONDARY, WHITE, LINK, DEFAULT, DARKEN, LIGHTEN
}
