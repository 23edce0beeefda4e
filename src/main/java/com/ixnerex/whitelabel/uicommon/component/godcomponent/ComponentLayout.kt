package com.ixnerex.whitelabel.uicommon.component.godcomponent

import androidx.annotation.Keep

/**
 * How a component is laid out: list cells (the ordinal is the adapters' view type) or the eva
 * message styles.
 */
@Keep
enum class ComponentLayout {
    SINGLE,
    DOUBLE_HEIGHT,
    REEL,
    SUCCESS_PRIMARY,
    SUCCESS_SECONDARY,
    WARNING_PRIMARY,
    WARNING_SECONDARY,
    ERROR_PRIMARY,
    ERROR_SECONDARY,
    INFORMATION_PRIMARY,
    INFORMATION_SECONDARY,
}
