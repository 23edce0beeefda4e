package app.core

import android.content.Context
import android.content.Intent
import app.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity
import home3.createHomeIntent

/**
 * Base of the intent factories that open a fragment screen from a URI (home, web view, trip mode,
 * my account, widget install, search box). The fragment travels as a FragmentInfo extra.
 */
abstract class IntentCreator(val context: Context) {

    /**
     * Every navigation type except MODAL opens the fragment inside the home (on the given tab);
     * MODAL opens GenericFragmentActivity directly. The intent stays inside this app's package.
     */
    fun createNavigationIntent(
        fragmentInfo: FragmentInfo?,
        navigationType: NavigationType,
        tabId: String?
    ): Intent {
        val intent = when (navigationType) {
            NavigationType.MODAL -> Intent(context, GenericFragmentActivity::class.java)
            else -> createHomeIntent(context, tabId, navigationType)
        }
        intent.setPackage(context.packageName)
        intent.putExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO", fragmentInfo)
        return intent
    }
}
