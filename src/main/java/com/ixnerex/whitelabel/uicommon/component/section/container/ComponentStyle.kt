package com.ixnerex.whitelabel.uicommon.component.section.container

import androidx.annotation.Keep

/** How a container shows its components (the adapters pick the cell layout by it). */
@Keep
enum class ComponentStyle {
    LARGE, SMALL, CARDS, PRODUCT, CARROUSEL
}
