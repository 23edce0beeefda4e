/*
 * Builds a new OkHttp client for navigation bar calls on each call, with fresh header interceptors
 * and fixed timeouts: 30 s to connect, 10 s to read or write.
 */
package com.ixnerex.whitelabel.navigationbar.api.client

import android.content.Context

import com.ixnerex.whitelabel.navigationbar.api.interceptor.DebugHeaderInterceptor
import com.ixnerex.whitelabel.navigationbar.api.interceptor.HeaderInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

internal object ApiClient {
    private const val CONNECTION_TIMEOUT: Long = 30000
    private const val READ_TIMEOUT: Long = 10000
    private const val WRITE_TIMEOUT: Long = 10000

    /**
     * Interceptors run in the order they are added, so the debug headers follow the standard ones.
     */
    fun getOkHttpClient(context: Context): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor(context))
            .addInterceptor(DebugHeaderInterceptor())
            .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .build()
}
