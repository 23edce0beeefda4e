package com.ixnerex.whitelabel.services.selbetec.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import app.clients.ClientsApi
import app.core2.BaseApplication
import app.network3.HttpLogging
import app.serialization.GsonProvider
import com.gm.despegar.R
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec.model.SelbetecStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit

/**
 * Fetches the logged user's selbetec status (user type / trip status, backend "clients" service of
 * the site) and keeps it in the app's selbetec store, where tracking and the conditions read it.
 * Nothing is fetched without a logged user or a site; a failed call keeps the stored status.
 */
class SelbetecRequestWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val settings = BaseApplication.instance.settings
        val site = settings.siteConfig.countryCode
        if (!AuthApi.isInitialized() || !AuthApi.get().isUserLoggedIn() || site == null) {
            return@withContext Result.success()
        }
        try {
            val response = createApi().getClients(COMPANY_ID, site)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                body.use { GsonProvider.createGson().fromJson(it.charStream(), SelbetecStatus::class.java) }?.let {
                    settings.selbetecStorage.saveSelbetecStatus(it)
                }
                settings.exceptionTracker.trackBreadcrumb("SELBETEC_REQUEST", mapOf("message" to "Success"))
            } else {
                settings.exceptionTracker.trackBreadcrumb("SELBETEC_REQUEST", mapOf("message" to "Failed", "code" to response.code()))
            }
        } catch (exception: Exception) {
            settings.exceptionTracker.trackException(exception, "SelbetecRequestWorker", "Selbetec status request failed")
        }
        Result.success()
    }

    private fun createApi(): ClientsApi = Retrofit.Builder()
        .baseUrl(applicationContext.getString(R.string.wl_core_backend_url))
        .client(HttpLogging.httpClient.value)
        .build()
        .create(ClientsApi::class.java)

    companion object {
        private const val COMPANY_ID = "1"

        /** The request of the logged-in work chain (work.WorkScheduler); it needs a connection. */
        val request: OneTimeWorkRequest = OneTimeWorkRequestBuilder<SelbetecRequestWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
    }
}
