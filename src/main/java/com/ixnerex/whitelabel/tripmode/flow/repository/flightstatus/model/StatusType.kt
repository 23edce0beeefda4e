package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

/**
 * Flight status kinds the live flight notification draws differently.
 */
enum class StatusType {
    ON_TIME,
    DELAY,
    CANCELLED,
    BOARDING,
    UNKNOWN
}
