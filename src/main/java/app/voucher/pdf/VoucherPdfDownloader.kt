package app.voucher.pdf

import app.flightstatus2.FlightStatusApi
import integration.AppIntegrations
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import storage.files.FileStorage

class VoucherPdfDownloader(
  private val service: FlightStatusApi,
  private val repository: FileStorage,
  private val fileStore: AppIntegrations,
) {

  private val ioDispatcher: CoroutineContext = Dispatchers.IO
  private val mutex = Mutex()

  companion object {
    private const val FILE_EXTENSION = ".pdf"
    private const val FOLDER_NAME = "vouchers"
  }
}
