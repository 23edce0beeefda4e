/*
 * Immutable value holding a flight notification's title, subtitle and deep link.
 */
package com.ixnerex.whitelabel.tripmode.worker

import androidx.annotation.Keep

@Keep
data class FlightNotification(val title: String, val subtitle: String, val deepLink: String)
