package home3

import app.core2.Resource
import app.dialog2.CloseDialogFragment
import app.tracking4.AppTimeTracker
import app.tracking4.Checkpoint
import app.core2.BaseApplication

import com.ixnerex.whitelabel.home.domain.BottomNavigation
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.gm.despegar.R

import com.ixnerex.whitelabel.commons.ui.dialogs.BaseDialogFragment
import com.ixnerex.whitelabel.home.widget.BottomNavigationView

// --- Activity-level side effects ---

/**
 * Observa el estado de la home y actualiza la navegacion inferior acordemente.
 *
 * - Success: configura la nav, restaura el tab actual o navega a la tab pedida por el intent.
 * - Error: muestra dialogo de error y registra el mensaje si lo hay.
 */
class HomeStateHandler(val activity: HomeActivity) : (Resource) -> Unit {
    override fun invoke(res: Resource) {
        // LOADING (3) and other statuses are ignored.
        when (res.status) {
            // SUCCESS
            1 -> {
                // SUCCESS must carry a BottomNavigation; null or any other type throws here.
                activity.bottomNavigation = res.data!! as BottomNavigation
                (activity.binding.topMessage as BottomNavigationView).setListener(activity)
                (activity.binding.topMessage as BottomNavigationView).setNavigation(activity.bottomNavigation, activity.navigationSection)
                // The trace is stopped once and then cleared, so a later SUCCESS does not stop it
                // again.
                activity.startupTrace?.let {
                    it.trace.stop()
                    activity.startupTrace = null
                }
                AppTimeTracker.setStopTime(Checkpoint.HomeInit)

                // Si hay un tab actual con fragments en su stack, apuntar la nav a su index. Si el tab no esta en la navegacion, resetear el MBFM
                val restoredTabKey = activity.multiBackStackFragmentManager.currentTabId
                // A key counts only if its stack exists and is non-empty; a missing stack counts
                // as size 0.
                val isTabKeyValid = restoredTabKey?.let { (activity.multiBackStackFragmentManager.stacks[it]?.size ?: 0) != 0 } ?: false
                if (restoredTabKey != null && isTabKeyValid) {
                    val currentIndex = activity.bottomNavigation.indexOfId(activity.navigationSection, restoredTabKey)
                    // A negative index means the restored tab is not in this navigation, so the
                    // manager is reset and the intent is handled next.
                    if (currentIndex >= 0) {
                        (activity.binding.topMessage as BottomNavigationView).setSelectedItem(currentIndex, false)
                        // Returning here lets a restored tab take priority over the tab asked for
                        // by the intent.
                        return
                    }
                    activity.multiBackStackFragmentManager.reset(0)
                }

                // El intent puede traer un tab especifico
                if (activity.handleTabIntent(activity.intent)) return

                // Sin tab en el intent se selecciona el tab inicial
                (activity.binding.topMessage as BottomNavigationView).setSelectedItem(
                    activity.bottomNavigation.getInitialSelectedIndex(activity.navigationSection),
                    true,
                )
            }
            // ERROR
            2 -> {
                BaseDialogFragment.showDialog(
                    activity,
                    CloseDialogFragment(),
                    null,
                    null,
                    activity.getString(R.string.wl_default_error_message),
                    null,
                    null,
                )

                // The dialog always shows, but the exception is tracked only when there is a
                // message.
                res.message?.let { message ->
                    BaseApplication.instance
                        .settings
                        .exceptionTracker
                        .trackException(Exception(message))
                }
            }
            else -> Unit
        }
    }
}
