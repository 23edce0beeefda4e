package app.session2

import android.content.Context
import app.boardingpass2.BoardingPassApi
import app.core2.BaseApplication
import app.network3.HttpLogging
import com.gm.despegar.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import preferences.PreferencesHolder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The boarding-pass data's context: its backend API and its private preferences store. */
class RepositoryContext(val scope: BoardingPassApi, val store: PreferencesHolder) {
    val dispatcher: CoroutineContext = Dispatchers.IO

    companion object {
        /**
         * Process-wide slot that stays null until something assigns it.
         */
        @JvmField
        var instance: RepositoryContext? = null

        /**
         * Double-checked creation: the API at the app's backend setting over the shared HTTP client,
         * and the "BOARDING_PASS_PREFERENCES" store of the application context.
         */
        fun getInstance(): RepositoryContext {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: run {
                    val app = BaseApplication.instance
                    val api = Retrofit.Builder().baseUrl(app.getString(R.string.wl_core_backend_url))
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(HttpLogging.httpClient.value)
                        .build()
                        .create(BoardingPassApi::class.java)
                    val holder = PreferencesHolder()
                    holder.preferences = app.applicationContext
                        .getSharedPreferences("BOARDING_PASS_PREFERENCES", Context.MODE_PRIVATE)
                    RepositoryContext(api, holder).also { instance = it }
                }
            }
        }
    }
}
