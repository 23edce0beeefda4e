/*
 * Builds the AB test dependencies on demand, with invoke choosing the object by index. The API
 * client is built with Retrofit from the backend URL string and the shared logging HTTP client.
 * The repositories and storage read their own dependencies from AbTestingManager, so invoking one
 * factory can cause others to be built first. The storage opens a private shared preferences file
 * through BaseApplication.instance, which must already be set.
 */
package app.injection

import abtest.AbTestApi
import abtest.AbTestRepository
import android.content.Context
import app.ab.storage.AbTestStorage
import app.core2.BaseApplication
import app.network3.HttpLogging
import kotlin.jvm.internal.Lambda
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DependencyFactory(arity: Int, val index: Int) : Lambda<Any>(arity), Function0<Any> {

    companion object {
        @JvmField
        val abTestApiFactory = DependencyFactory(0, 0)

        @JvmField
        val abTestRepositoryFactory = DependencyFactory(0, 1)

        @JvmField
        val abTestStorageFactory = DependencyFactory(0, 2)

        @JvmField
        val abTestServiceFactory = DependencyFactory(0, 3)

        @JvmField
        val exceptionTrackerFactory = DependencyFactory(0, 4)
    }

    override fun invoke(): Any = when(index) {
        3 -> {
            app.abtest2.AbTestRepository(AbTestingManager.abTestRepository.value, AbTestingManager.abTestStorage.value, AbTestingManager.exceptionTracker.value)
        }
        2 -> {
            val sharedPreferences = BaseApplication.instance.applicationContext.getSharedPreferences("AB_TEST_SHARED_PREFERENCES_NAME", Context.MODE_PRIVATE)
            AbTestStorage().apply { preferences = sharedPreferences }
        }
        1 -> {
            AbTestRepository(AbTestingManager.abTestApi.value, AbTestingManager.exceptionTracker.value)
        }
        0 -> {
            Retrofit.Builder()
                .baseUrl(BaseApplication.instance.getString(com.gm.despegar.R.string.wl_core_backend_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpLogging.httpClient.value)
                .build()
                .create(AbTestApi::class.java)
        }
        else -> {
            // Any index outside 0 to 3, such as exceptionTrackerFactory's 4, returns the settings'
            // exception tracker.
            BaseApplication.instance.getSettings().exceptionTracker
        }
    }
}
