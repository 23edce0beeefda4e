/*
 * Persists account and home configs as UTF-8 JSON blobs in the content manager, and keeps their
 * etag and fetch time as JSON in shared preferences. storageClient must be assigned before any
 * call. preferences may be null, in which case only the blobs are written.
 */
package app.storage.config

import android.content.SharedPreferences
import account.MyAccountTypeToken
import app.serialization.GsonProvider
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.ixnerex.whitelabel.account.storage.AccountStorageData
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.flow.storage.HomeStorageData
import com.google.gson.Gson
import contentmanager.getJsonFromContentManager
import storage.ContentManager
import java.util.Calendar

class ConfigStorage {

	lateinit var storageClient: ContentManager
	@JvmField
	var preferences: SharedPreferences? = null

	/**
	 * The id is only checked for null, and the account config is read from one fixed key whatever
	 * its value.
	 */
	suspend fun loadAccountConfig(id: String?): MyAccountModel? =
		if (id != null) {
			val type = MyAccountTypeToken().type
			val myAccount = storageClient.getJsonFromContentManager<MyAccountModel>(type, "ACCOUNT_CONFIG")
			myAccount
		} else null

	suspend fun saveAccountConfig(id: String, etag: String, model: MyAccountModel) {
		val gson = Gson()
		val json = gson.toJson(model)
		storageClient.storeBinary("ACCOUNT_CONFIG", json.toByteArray(Charsets.UTF_8))
		val currentDate = Calendar.getInstance().time.time
		val accountStorageData = AccountStorageData(id, currentDate)
		val accountStorageDataJson = gson.toJson(accountStorageData)
		// With no preferences, the etag and storage data are dropped silently while the blob is
		// already saved.
		preferences?.edit()?.let { editor ->
			editor.putString("account_config_etag_key", etag)
			editor.putString("account_storage_data_key", accountStorageDataJson)
			editor.apply()
		}
	}

	suspend fun saveHomeConfig(id: String, model: HomeDomainModel, etag: String) {
		val json = GsonProvider.createGson().toJson(model)
		storageClient.storeBinary("SHIFU_CONFIG", json.toByteArray(Charsets.UTF_8))
		//save etag and last time fetched config somewhere, e.g. shared prefs
		val storageData = HomeStorageData(id, Calendar.getInstance().time.time, etag)
		val storageDataJson = GsonProvider.createGson().toJson(storageData)
		// The key ends with the upper-cased id, so "home" and "HOME" share one entry.
		preferences?.edit()?.putString("home_storage_data_key" + id.uppercase(), storageDataJson)?.apply()
	}
}
