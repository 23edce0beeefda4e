/*
 * Gathers the trip mode model's image links that start with "http" and, on an IO coroutine of the
 * caller's scope, downloads them one by one into Glide's cache.
 */
package com.ixnerex.whitelabel.tripmode.services.provider

import app.core2.BaseApplication
import com.bumptech.glide.Glide
import com.ixnerex.whitelabel.tripmode.domain.TripModeDomainModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Puts the trip mode home's images (header background, voucher status driver, entry button) in Glide's cache ahead. */
internal object TripModeImagePreloader {

    fun preloadTripModeImages(model: TripModeDomainModel, externalScope: CoroutineScope) {
        val urls = listOfNotNull(
            model.header?.imgBackground,
            model.header?.statusVoucherDriverModel?.img,
            model.entry?.img
        ).filter { it.startsWith("http") }
        if (urls.isEmpty()) return
        externalScope.launch(Dispatchers.IO) {
            val context = BaseApplication.instance.applicationContext
            // get() blocks until each download ends; runCatching drops a failed link so the next
            // ones are still fetched.
            urls.forEach { url ->
                runCatching { Glide.with(context).downloadOnly().load(url).submit().get() }
            }
        }
    }
}
