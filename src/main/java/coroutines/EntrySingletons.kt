/*
 * Holds one process-wide VoucherPdfDownloader, taken from its provider or created from the
 * application context, plus a coroutine exception handler.
 */
package coroutines

import app.core2.BaseApplication
import app.voucher.pdf.VoucherPdfDownloader
import app.voucher.pdf.VoucherPdfDownloaderProvider

import kotlinx.coroutines.CoroutineExceptionHandler

object EntrySingletons {
    // Reuses the provider's shared downloader, creating it on first use
    val cache: VoucherPdfDownloader = BaseApplication.instance.applicationContext.let { applicationContext ->
        VoucherPdfDownloaderProvider.instance ?: synchronized(VoucherPdfDownloaderProvider) {
            VoucherPdfDownloaderProvider.create(applicationContext).also {
                VoucherPdfDownloaderProvider.instance = it
            }
        }
    }

    /**
     * Uncaught failures that reach this handler are dropped without any logging.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
}
