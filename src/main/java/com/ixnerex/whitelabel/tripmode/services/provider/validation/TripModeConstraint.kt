/*
 * One boolean check shared by trip mode conditions, true when the condition holds.
 */
package com.ixnerex.whitelabel.tripmode.services.provider.validation

interface TripModeConstraint {
    fun validate(): Boolean
}
