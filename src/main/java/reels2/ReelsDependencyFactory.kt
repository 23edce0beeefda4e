package reels2

import android.widget.FrameLayout
import app.uri2.DeepLinkConfig
import com.ixnerex.whitelabel.reels.view.ReelsActivity
import ui.statusbar.StatusBarHelper

class ReelsDependencyFactory(val activity: ReelsActivity, val mode: Int) : () -> Any? {

    // 0: configuración del deep link; cualquier otro valor: barra de estado falsa
    override fun invoke(): Any? = when(mode) {
        0 -> DeepLinkConfig(activity.intent.data)
        else -> StatusBarHelper().apply { setFakeStatusBar(activity.binding.fakeStatusBar as FrameLayout) }
    }
}
