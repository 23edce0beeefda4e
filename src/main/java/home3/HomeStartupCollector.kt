package home3

import android.content.Context
import android.net.Uri

import analytics.events.DeviceIdentity
import chat.ChatStateHolder
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import deeplink.ShortLinkFormat
import deeplink.ShortLinkManager

// --- Activity-level side effects ---

/**
 * Lee la URL del install referrer guardada en SharedPreferences y, si no esta vacia y es valida,
 * la procesa como deep link a traves de [ShortLinkManager].
 */
internal suspend fun HomeActivity.collectInstallReferrer() {
    // The stored URL is removed once read, so a later home (a second one, a recreated one) opens it no more.
    applicationContext
        .getSharedPreferences("INSTALL_REFERRER_URL_PREFERENCES", Context.MODE_PRIVATE)
        .also {
            // Nothing is read until the legacy identity check has run (as for the referrer fetch).
            if (DeviceIdentity.legacyChecked) {
                val deepLinkUri = it?.getString("INSTALL_REFERRER_URL_KEY", null)?.let { url -> Uri.parse(url) }
                it?.edit()?.remove("INSTALL_REFERRER_URL_KEY")?.apply()
                // Uri.parse does not return null, so the null check only covers a missing
                // preference; an empty stored string is skipped.
                if (deepLinkUri != null && deepLinkUri.toString().isNotEmpty()) {
                    deepLinkUri.let { uri ->
                        if (ShortLinkFormat.matches(uri)) {
                            ShortLinkManager.shareLinkSafely(
                                uri,
                                this::dispatchLink,
                                { _, _ -> },
                            )
                        }
                    }
                }
            }
        }
}

/**
 * Recolecta los cambios de estado del chat y los despacha a la Home.
 */
internal suspend fun HomeActivity.collectChatState() {
    ChatStateHolder.actions.collect { chatComponent(it) }
}
