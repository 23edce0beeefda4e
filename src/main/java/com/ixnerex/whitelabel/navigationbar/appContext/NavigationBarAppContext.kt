/*
 * Contract an implementer supplies to give the navigation bar its application, tracking callback,
 * header values, and country and language; domains is its only writable property.
 */
package com.ixnerex.whitelabel.navigationbar.appContext

import android.app.Application

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

interface NavigationBarAppContext {

    val application: Application
    var domains: List<String>?
    val upaId: String?
    val xChannel: String?
    fun track(action: String, category: String, extra: Map<String, String>)
    val aBRunning: Map<String, String>?
    val channelId: String?
    val countryCode: String?
    val language: String?
    val headers: Map<String, String>?
    val exceptionTracker: ExceptionTracker?
}
