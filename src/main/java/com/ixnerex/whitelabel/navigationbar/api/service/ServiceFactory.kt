package com.ixnerex.whitelabel.navigationbar.api.service

import android.content.Context

/**
 * Implemented by CallServiceFactory, which returns a Retrofit implementation of the service
 * interface.
 */
internal interface ServiceFactory {
    /**
     * Create a new [T] instance.
     *
     * @param context  A [Context] provided by the caller.
     * @param service  The [Class] of the [T] instance we want to create.
     *
     * @return  A [T] instance for the given service.
     */
    fun <T> create(context: Context, service: Class<T>): T
}
