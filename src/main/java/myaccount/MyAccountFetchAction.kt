/*
 * Fetches the account model from the backend with an etag-conditional request and caches it per
 * country code in the repository's store. A 200 is parsed and saved, a 304 reuses the cache, and
 * any other status or exception is tracked and returns null.
 */
package myaccount

import app.core2.BaseApplication
import app.serialization.GsonProvider
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.net.HttpURLConnection

/**
 * This action class fetch my account from the Backend
 */
class MyAccountFetchAction(private val repository: MyAccountRepository) {

	suspend fun fetchMyAccount(): MyAccountModel? {
		val store = repository.store
		try {
			LogInstrumentation.d("BACKEND_MY_ACCOUNT", "ResultStatus: BACKEND MY ACCOUNT WILL BE CALLED")
			// Sending the saved etag lets the backend answer 304 when nothing changed; it is null
			// on first run or when preferences are missing.
			val lastEtag = store.preferences?.getString("account_config_etag_key", null)
			val site = BaseApplication.instance.settings.siteConfig.siteId
			val countryCode = BaseApplication.instance.settings.siteConfig.countryCode
			BaseApplication.instance.settings
			val response = repository.api.getMyAccountResources(lastEtag, "v1", site, countryCode, null)

			return when (response.code()) {
				HttpURLConnection.HTTP_OK -> {
					val body = response.body()
					val myAccount = body.use { GsonInstrumentation.fromJson(GsonProvider.createGson(), it?.charStream(), MyAccountModel::class.java) }
					val etag = response.headers().get("etag")
					BaseApplication.instance.settings.siteConfig.countryCode?.let { store.saveAccountConfig(it, etag.orEmpty(), myAccount) }
					// Returns the store's reloaded copy, not the parsed model; with a null country
					// code nothing is saved first.
					store.loadAccountConfig(BaseApplication.instance.settings.siteConfig.countryCode)
				}
				HttpURLConnection.HTTP_NOT_MODIFIED -> store.loadAccountConfig(BaseApplication.instance.settings.siteConfig.countryCode)
				else -> {
					BaseApplication.instance.settings.exceptionTracker.trackException(Exception("BACKEND_MY_ACCOUNT :: getMyAccount :: Call request failed"))
					null
				}
			}
		} catch (e: kotlin.coroutines.cancellation.CancellationException) {
			// Rethrown so coroutine cancellation is not swallowed by the generic catch below.
			throw e
		} catch (e: Exception) {
			BaseApplication.instance.settings.exceptionTracker.trackException(e)
			return null
		}
	}

	suspend fun loadStoredAccount(): MyAccountModel? = repository.store.loadAccountConfig(BaseApplication.instance.settings.siteConfig.countryCode)
}
