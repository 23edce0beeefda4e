/*
 * Detects phone shakes from sensor events and opens DebugSettingsActivity when the logged-in
 * user's email ends in one of the listed domains. Each event's vector length minus Earth gravity
 * is compared with a threshold. Events are thinned to one per 100 ms, and shakes are limited to
 * one per three seconds. If the activity fails to start, a breadcrumb is reported at most once per
 * process, because the flag lives in the companion object shared by every instance.
 */
package sensor

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.core2.BaseActivity
import app.core2.BaseApplication
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.debug.DebugSettingsActivity
import kotlin.math.sqrt

class ShakeDetector(private val activity: BaseActivity) : SensorEventListener {

    private var lastShakeTime = 0L
    private var lastSensorTime = 0L
    private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val shakeThreshold = 20.0f
    private val shakeIntervalMs = 3000
    
    private val emailDomains = listOf("@company.example", "@partner.example")

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return
        val currentTime = System.currentTimeMillis()
        // lastSensorTime is set only at the end, so an event arriving under 100 ms after the last
        // processed one is dropped without updating it.
        if ((currentTime - lastSensorTime) <= 100) return

        // For values (0, 0, 30) this gives 30 − 9.81 ≈ 20.19, just over the threshold.
        val acceleration = sqrt(
            (event.values[0] * event.values[0] +
            event.values[1] * event.values[1] +
            event.values[2] * event.values[2]).toDouble()
        ) - SensorManager.GRAVITY_EARTH

        if (acceleration > shakeThreshold && currentTime - lastShakeTime >= shakeIntervalMs) {
            lastShakeTime = currentTime
            
            // Verificar si el usuario tiene email de dominio objetivo
            val userEmail = AuthApi.get().getUserLogged()?.email
            if (userEmail != null && emailDomains.any { userEmail.endsWith(it) }) {
                
                // Si falla el acceso a las opciones de depuración, se registra un breadcrumb una sola vez
                try {
                    activity.startActivity(Intent(activity, DebugSettingsActivity::class.java))
                } catch (ex: Exception) {
                    if (!breadcrumbSent) {
                        BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("ShakeDetector", mapOf("userEmail" to userEmail))
                        breadcrumbSent = true
                    }                
                }
            }
        }

        lastSensorTime = currentTime
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private var breadcrumbSent = false        
    }
}
