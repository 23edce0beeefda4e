/*
 * Exposes DeviceIdentity.legacyChecked as a function, read on every call.
 */
package com.ixnerex.whitelabel.commons.webkit

import analytics.events.DeviceIdentity

internal object LegacyCheckedProvider : () -> Boolean {
    override fun invoke(): Boolean = DeviceIdentity.legacyChecked
}
