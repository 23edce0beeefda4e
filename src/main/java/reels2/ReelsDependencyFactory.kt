package reels2

import android.widget.FrameLayout
import app.uri2.DeepLinkConfig
import com.ixnerex.whitelabel.reels.view.ReelsActivity
import ui.statusbar.StatusBarHelper

class ReelsDependencyFactory(val activity: ReelsActivity, val mode: Int) : () -> Any? {

    // 0: configuración del deep link; cualquier otro valor: barra de estado falsa
    override fun invoke(): Any? = when(mode) {
        0 -> DeepLinkConfig(activity.intent.data!!)
        // ReelsActivity's binding holds the fake status bar FrameLayout in its topErrorImage slot.
        else -> StatusBarHelper().apply { setFakeStatusBar(activity.binding.topErrorImage as FrameLayout) }
    }

    companion object {
        /** The activity's lazy status bar controller (mode 1). */
        fun provideStatusBarController(activity: ReelsActivity): StatusBarHelper =
            ReelsDependencyFactory(activity, 1).invoke() as StatusBarHelper

        /** The activity's lazy deep link configuration (mode 0). */
        fun provideAppbarHelper(activity: ReelsActivity): DeepLinkConfig =
            ReelsDependencyFactory(activity, 0).invoke() as DeepLinkConfig
    }
}
