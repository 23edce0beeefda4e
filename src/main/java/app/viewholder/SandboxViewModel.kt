/*
 * Keeps the sandbox header settings in preferences and exposes them as state flows for the sandbox
 * screen. saveHeaders writes the switch, the override and the blank-filtered header list to
 * preferences and then updates the flows. applyAndLaunch saves the same way before starting the
 * app's launch activity.
 */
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
     * The flows start at the saved switch, override and headers (false, "" and an empty list
     * before the first save), and saveHeaders sets them to what it saves.
     */
    private val sandboxEnabledMutable = MutableStateFlow(sandboxPrefs.isSandboxEnabled())
    val sandboxEnabled: MutableStateFlow<Boolean> = sandboxEnabledMutable

    private val overrideHeaderMutable = MutableStateFlow(sandboxPrefs.preferences.sharedPreferences.getString("overrideHeader", null) ?: "")
    val overrideHeader: MutableStateFlow<String> = overrideHeaderMutable

    /**
     * The stored array holds objects with "key" and "value". A stored string that is not a JSON
     * array, or an element without those fields, throws while the view model is being built.
     */
    private val headersMutable = MutableStateFlow(JSONArray(sandboxPrefs.preferences.sharedPreferences.getString("multipleHeader", null) ?: "[]")
        .let { saved -> (0 until saved.length()).map { saved.getJSONObject(it).getString("key") to saved.getJSONObject(it).getString("value") } })
    val headers: MutableStateFlow<List<Pair<String, String>>> = headersMutable

    fun saveHeaders(override: String, headers: List<Pair<String, String>>, enabled: Boolean) {
        sandboxPrefs.preferences.editor.putBoolean("sandboxHeaderEnabled", enabled).apply()
        sandboxPrefs.preferences.editor.putString("overrideHeader", override).apply()

        val jsonArray = JSONArray()
        // A pair is kept only when both key and value have non-whitespace text, so ("X", " ") is
        // neither stored nor shown.
        headers.filter { !it.first.isBlank() && !it.second.isBlank() }
            .forEach { pair ->
                val obj = JSONObject().apply {
                    put("key", pair.first)
                    put("value", pair.second)
                }
                jsonArray.put(obj)
            }
        sandboxPrefs.preferences.editor.putString("multipleHeader", jsonArray.toString()).apply()
        sandboxEnabledMutable.value = enabled
        overrideHeaderMutable.value = override
        headersMutable.value = headers.filter { !it.first.isBlank() && !it.second.isBlank() }
    }

    suspend fun applyAndLaunch(
        context: Context,
        enabled: Boolean,
        override: String,
        headers: ArrayList<Pair<String, String>>
    ) {
        saveHeaders(override, headers, enabled)
        // The half-second pause comes after saving and before the context check and launch; it
        // suspends the coroutine without blocking the main thread.
        delay(500)
        // Fails fast if the debug context has not been initialized yet
        debugAppContext
        val launchIntent = BaseApplication.instance.getSettings().intentHelper.createLaunchIntent(context)
        context.startActivity(launchIntent)
    }
}
