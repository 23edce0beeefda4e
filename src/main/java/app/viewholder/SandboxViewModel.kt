package app.viewholder

import app.core2.BaseApplication

import android.content.Context
import androidx.lifecycle.ViewModel
import app.debug.webview.DebugHeaderStore
import app.debug.debugAppContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONObject

class SandboxViewModel(private val sandboxPrefs: DebugHeaderStore) : ViewModel() {

    /**
     * The flows start at false, "" and an empty list. Nothing here loads the saved values into
     * them.
     */
    private val sandboxEnabledMutable = MutableStateFlow(false)
    val sandboxEnabled: MutableStateFlow<Boolean> = sandboxEnabledMutable

    private val overrideHeaderMutable = MutableStateFlow("")
    val overrideHeader: MutableStateFlow<String> = overrideHeaderMutable

    private val headersMutable = MutableStateFlow<List<Pair<String, String>>>(emptyList())
    val headers: MutableStateFlow<List<Pair<String, String>>> = headersMutable

    fun saveHeaders(override: String, headers: List<Pair<String, String>>, enabled: Boolean) {
        sandboxPrefs.preferences.editor.putBoolean("sandboxHeaderEnabled", enabled).apply()
        sandboxPrefs.preferences.editor.putString("overrideHeader", override).apply()

        val jsonArray = JSONArray()
        // Pairs with a blank key or value are dropped. For example, [("a","1"),("b"," ")] is
        // stored as [{"key":"a","value":"1"}].
        headers.filter { !it.first.isBlank() && !it.second.isBlank() }
            .forEach { pair ->
                val obj = JSONObject().apply {
                    put("key", pair.first)
                    put("value", pair.second)
                }
                jsonArray.put(obj)
            }
        sandboxPrefs.preferences.editor.putString("multipleHeader", jsonArray.toString()).apply()
    }

    suspend fun applyAndLaunch(
        context: Context,
        enabled: Boolean,
        override: String,
        headers: ArrayList<Pair<String, String>>
    ) {
        saveHeaders(override, headers, enabled)
        // Suspends for 500 ms between saving and launching. Cancelling during this pause skips the
        // launch.
        delay(500)
        // Fails fast if the debug context has not been initialized yet
        debugAppContext
        // The launch intent is started from the caller's context.
        val launchIntent = BaseApplication.instance.getSettings().intentHelper.createLaunchIntent(context)
        context.startActivity(launchIntent)
    }
}
