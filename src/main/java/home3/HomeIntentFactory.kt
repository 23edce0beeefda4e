package home3

import android.content.Context
import android.content.Intent

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.home.ui.home.HomeActivity

//region Intent factory

/**
 * Crea un Intent para abrir el [HomeActivity] con FLAG_ACTIVITY_CLEAR_TOP.
 *
 * @param tabId id de la tab a navegar. null si no se indica tab.
 * @param navigationType tipo de navegacion, se agrega como extra si no es null.
 * @param resetTab si la tab indicada se debe resetear; solo se agrega junto con [tabId].
 */
fun createHomeIntent(
    context: Context,
    tabId: String? = null,
    navigationType: NavigationType? = null,
    resetTab: Boolean = false,
) = Intent(context, HomeActivity::class.java).apply {
    if (tabId != null) {
        putExtra("com.ixnerex.whitelabel.intent.extra.HOME_TAB_ID", tabId)
        // The reset flag is only sent together with a tab id, so it never arrives on its own.
        putExtra("com.ixnerex.whitelabel.intent.extra.HOME_TAB_RESET", resetTab)
    }

    navigationType?.let { putExtra("com.ixnerex.whitelabel.intent.extra.NAVIGATION_TYPE", it) }

    // setFlags replaces any flags set before. CLEAR_TOP finishes the activities above an existing
    // HomeActivity in the task.
    setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
}

//endregion
