package app.core2

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.analytics.AppInitializer
import app.fragment.FragmentInfo
import app.fragment.FragmentInstantiator
import app.support3.DeepLinks
import sensor.ShakeDetector

/**
 * Base of every screen: applies the site locale and the initial status bar colour, then hands
 * creation to [innerOnCreate]. While resumed it listens for the debug-panel shake.
 */
abstract class BaseActivity : AppCompatActivity() {

    var keyboardVisible: Boolean = false

    private var shakeDetector: ShakeDetector? = null

    val appInitializer: AppInitializer
        get() = BaseApplication.instance.getSettings()

    /** The colour the status bar gets on creation, or null to keep the theme's. */
    abstract fun getStatusBarInitialColor(): Int?

    open fun innerOnCreate(savedInstanceState: Bundle?) {
        getStatusBarInitialColor()?.let { window.statusBarColor = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        BaseApplication.instance.applyLocale(this)
        super.onCreate(savedInstanceState)
        innerOnCreate(savedInstanceState)
    }

    open fun onKeyboardVisibilityChanged(isVisible: Boolean) {
    }

    /** Marks an intent started from this screen as internal navigation of the app. */
    fun prepareIntent(intent: Intent) {
        intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(DeepLinks.appLinkBase))
    }

    override fun onResume() {
        super.onResume()
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensorManager != null && accelerometer != null) {
            val detector = ShakeDetector(this)
            shakeDetector = detector
            sensorManager.registerListener(detector, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause() {
        shakeDetector?.let { detector ->
            (getSystemService(Context.SENSOR_SERVICE) as SensorManager?)?.unregisterListener(detector)
        }
        shakeDetector = null
        super.onPause()
    }

    companion object {
        /** The fragment described by the intent's FragmentInfo extra, with the extras as arguments. */
        @JvmStatic
        fun createFragment(intent: Intent): Fragment? {
            @Suppress("DEPRECATION")
            val info = intent.getParcelableExtra<FragmentInfo>("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO")
                ?: return null
            return FragmentInstantiator.instantiate(info, intent.extras)
        }
    }
}
