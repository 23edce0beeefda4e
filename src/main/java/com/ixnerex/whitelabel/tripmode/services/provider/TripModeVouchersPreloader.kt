package com.ixnerex.whitelabel.tripmode.services.provider

import coroutines.EntrySingletons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Downloads the trip's documents (vouchers) through the app's voucher cache (app.voucher.pdf.VoucherPdfDownloader,
 * "vouchers/<name>.pdf"), where the voucher links find them without a connection. A failed download is dropped.
 */
internal object TripModeVouchersPreloader {

    fun preloadTripModeVouchers(urls: List<String>, externalScope: CoroutineScope) {
        externalScope.launch(EntrySingletons.exceptionHandler) { EntrySingletons.cache.getDocuments(downloadedUrls = urls) }
    }
}
