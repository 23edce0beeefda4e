/*
 * Bundles the account API and config store, which MyAccountFetchAction reads directly. The
 * companion keeps a volatile shared instance and last etag next to a lock object, and each
 * repository holds its own mutex and IO dispatcher privately.
 */
package myaccount

import api.MyAccountApi
import settings.SettingsStore
import app.storage.config.ConfigStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex

class MyAccountRepository(
	val api: MyAccountApi,
	val store: ConfigStorage,
	private val settings: SettingsStore
) {
	companion object {
		/** Guards the shared instance: one repository is built per session etag. */
		val lock = Any()

		@Volatile
		var instance: MyAccountRepository? = null

		@Volatile
		var lastEtag: String? = null
	}
	private val mutex = Mutex()
	private val io: CoroutineDispatcher = Dispatchers.IO
}
