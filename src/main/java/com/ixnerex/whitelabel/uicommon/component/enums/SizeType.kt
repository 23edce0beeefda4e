package com.ixnerex.whitelabel.uicommon.component.enums

/**
 * Button sizes of UiEvaButton; the ordinal is the value of its sizeType attribute.
 */
enum class SizeType {
    SMALL, MEDIUM, LARGE
}
