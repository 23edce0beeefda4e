/*
 * Creates an implementation of the given service class bound to the tracker's app context.
 */
package com.ixnerex.whitelabel.tracker.core.api.service

import com.ixnerex.whitelabel.tracker.LogTrackerAppContext

internal interface ServiceFactory {
    fun <T> create(trackerContext: LogTrackerAppContext, service: Class<T>): T
}
