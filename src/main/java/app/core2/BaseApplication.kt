/*
 * Base application that publishes itself as the static instance on creation. It registers a
 * process-wide lifecycle observer whose start action uses index 0 and whose stop action uses index
 * 1. It also applies the configured site locale as the JVM default and, when it differs, onto a
 * given context's resources. Any exception in that is reported to the settings' exception tracker.
 */
package app.core2

import android.app.Application
import android.content.Context
import android.os.LocaleList
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics.AppInitializer
import java.util.Locale
import provider.ServiceProvider

abstract class BaseApplication : Application(), ServiceProvider {

    companion object {
        /**
         * Set in onCreate; reading it earlier throws because it is lateinit.
         */
        @JvmStatic
        lateinit var instance: BaseApplication
    }

    abstract override fun getSettings(): AppInitializer

    /** The same container for Kotlin property syntax (`settings`); Java calls getSettings(). */
    val settings: AppInitializer
        @JvmName("settings") get() = getSettings()

    fun applyLocale(context: Context?) {
        try {
            // Site type 7 leaves both the default and the context locale untouched.
            if (instance.getSettings().siteConfig.siteType == 7) return
            val myLocale = getSettings().siteConfig.locale
            Locale.setDefault(myLocale)

            if (context != null) {
                val contextResources = context.resources
                val conf = contextResources?.configuration
                // Only the first locale of the context's configuration is compared, so a context
                // already on myLocale is left alone.
                if (conf != null && myLocale != conf.locales[0]) {
                    conf.setLocales(
                        LocaleList(
                            myLocale
                        )
                    )
                    // Display metrics come from this application's resources, not from the
                    // context's.
                    contextResources.updateConfiguration(
                        conf,
                        resources.displayMetrics
                    )
                }
            }

        } catch (ex: Exception) {
            getSettings().exceptionTracker.trackException(ex)
        }
    }
    override fun onCreate() {
        super.onCreate()
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            AppLifecycleObserver(
                AppLifecycleAction(
                    this,
                    0
                ) ,
                AppLifecycleAction(this, 1)
            )
        )
    }
}
