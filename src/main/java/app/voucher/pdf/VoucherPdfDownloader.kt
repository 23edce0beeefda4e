package app.voucher.pdf

import app.flightstatus2.FlightStatusApi
import java.security.MessageDigest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import storage.files.FileStorage

class VoucherPdfDownloader(
  private val service: FlightStatusApi,
  private val repository: FileStorage,
) {

  private val ioDispatcher: CoroutineContext = Dispatchers.IO
  private val mutex = Mutex()

  /**
   * Stores each voucher of [downloadedUrls] that is not cached yet as "vouchers/<fileName(url)>.pdf".
   * A non-2xx answer stores nothing; a network failure propagates to the caller's handler.
   */
  suspend fun getDocuments(downloadedUrls: List<String>) = withContext(ioDispatcher) {
    mutex.withLock {
      for (url in downloadedUrls) {
        val name = fileName(url) + FILE_EXTENSION
        if (repository.resolveFile(FOLDER_NAME, name).exists()) continue
        val response = service.fetchFromUrl(url)
        val body = response.body()
        if (response.isSuccessful && body != null) {
          repository.saveBytes(body.bytes(), FOLDER_NAME, name)
        }
      }
    }
  }

  companion object {
    private const val FILE_EXTENSION = ".pdf"
    private const val FOLDER_NAME = "vouchers"

    /** The cached voucher's name for [link]: the hex SHA-256 of the whole link (file-system safe). */
    @JvmStatic
    fun fileName(link: String): String =
      MessageDigest.getInstance("SHA-256").digest(link.toByteArray()).joinToString("") { "%02x".format(it) }
  }
}
