/*
 * Device, operating system, carrier and app details, serialised to JSON through the instrumented
 * Gson wrapper.
 */
package com.ixnerex.whitelabel.utils.context.clientInfo.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Keep
@Instrumented
data class ClientInfo(
    val deviceType: String,
    val deviceBrandName: String,
    val deviceModelName: String,
    val deviceOsName: String = "Android",
    val deviceOsVersion: String,
    val deviceOsVersionCode: String,
    val appVersion: String,
    val appVersionCode: String,
    val phoneCarrier: String,
    val deviceMCC: Int,
    val deviceMNC: Int,
    val sdkVersion: String = "3.1.1"
) {
    /**
     * Builds a new Gson per call.
     */
    fun toJsonString(): String = GsonInstrumentation.toJson(Gson(), this)

    /**
     * Any string form of this object, such as interpolation or logging, yields the JSON text, not
     * the usual data class text.
     */
    override fun toString(): String = toJsonString()
}
