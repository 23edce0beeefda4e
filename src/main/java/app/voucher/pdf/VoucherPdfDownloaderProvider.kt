package app.voucher.pdf

import android.content.Context
import app.flightstatus2.FlightStatusApi
import app.network3.HttpLogging
import config.ApiConfig
import storage.files.FileStorage

/** Holds the app's one voucher downloader (coroutines.EntrySingletons creates it on first use). */
object VoucherPdfDownloaderProvider {
  @Volatile
  var instance: VoucherPdfDownloader? = null

  fun create(context: Context): VoucherPdfDownloader =
    VoucherPdfDownloader(ApiConfig().create(FlightStatusApi::class.java, HttpLogging.httpClient.value), FileStorage(context, 0))
}
