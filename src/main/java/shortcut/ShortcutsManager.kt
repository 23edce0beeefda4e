package shortcut

import android.annotation.SuppressLint
import com.pelteno.insider.s_2
import flightwidget.FlightWidgetHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ShortcutsManager(
    val helper: s_2,
    val repository: FlightWidgetHelper
) {
    val scope = CoroutineScope(Dispatchers.Main)

    companion object {
        // One shared instance held statically; the static context leak lint warning is suppressed.
        @SuppressLint("StaticFieldLeak")
        var instance: ShortcutsManager? = null
    }
}
