package com.ixnerex.whitelabel.uicommon.component.godcomponent

import androidx.annotation.Keep

/** Side of a component that a [Padding] applies to. */
@Keep
enum class PaddingType {
    TOP, BOTTOM
}
