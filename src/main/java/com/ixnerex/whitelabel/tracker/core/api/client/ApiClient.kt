/*
 * Supplies the OkHttp client for tracker calls, with the header interceptor and timeouts of 30 s
 * to connect, 10 s to read and 10 s to write.
 */
package com.ixnerex.whitelabel.tracker.core.api.client

import com.ixnerex.whitelabel.tracker.core.api.interceptor.HeaderInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal object ApiClient {
    private const val CONNECTION_TIMEOUT: Long = 30000
    private const val READ_TIMEOUT: Long = 10000
    private const val WRITE_TIMEOUT: Long = 10000

    /**
     * The getter builds a new client on every access instead of sharing one.
     */
    val okHttpClient: OkHttpClient
        get()  {
            return OkHttpClient.Builder()
                .addInterceptor(HeaderInterceptor())
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .build()
        }

}
