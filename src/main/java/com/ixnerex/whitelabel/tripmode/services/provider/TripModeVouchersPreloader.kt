package com.ixnerex.whitelabel.tripmode.services.provider

import android.content.Context
import app.core2.BaseApplication
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Downloads the trip's documents (vouchers) into the app's private "trip_mode_vouchers" folder, one
 * file per url, so they can be opened without a connection. A failed download is skipped.
 */
internal object TripModeVouchersPreloader {

    const val FOLDER = "trip_mode_vouchers"

    fun preloadTripModeVouchers(urls: List<String>, externalScope: CoroutineScope) {
        externalScope.launch(Dispatchers.IO) {
            val folder = BaseApplication.instance.getDir(FOLDER, Context.MODE_PRIVATE)
            for (url in urls) {
                try {
                    val response = TripModeServiceProvider.getTripModeService().getVoucherData(url)
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        body.byteStream().use { input -> fileFor(folder, url).outputStream().use { input.copyTo(it) } }
                    }
                } catch (exception: Exception) {
                    Log.d("TRIP_MODE", "TripModeVouchersPreloader :: $url not downloaded: ${exception.message}")
                }
            }
        }
    }

    fun fileFor(folder: File, url: String): File = File(folder, Integer.toHexString(url.hashCode()))
}
