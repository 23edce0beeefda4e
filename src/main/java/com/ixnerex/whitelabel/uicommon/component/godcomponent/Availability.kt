package com.ixnerex.whitelabel.uicommon.component.godcomponent

import androidx.annotation.Keep

/** When a component is shown: always, only with a connection, or only without one. */
@Keep
enum class Availability {
    ALWAYS, ONLINE, OFFLINE
}
