package com.ixnerex.whitelabel.uicommon.component.section.container

import androidx.annotation.Keep

/** Arrangement of a container's components. */
@Keep
enum class ContainerTemplate {
    LIST, GRID
}
