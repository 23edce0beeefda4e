/*
 * Positions the popup at anchorRect, waiting for the content view to be measured when needed.
 * MODE_BUILD_CONTENT positions at once. Any other mode first checks the measured size, and if
 * width or height is zero, it posts a copy of itself in MODE_BUILD_CONTENT.
 */
package app.popup

import android.graphics.Rect
import app.dispatch3.DispatchRunnable
import com.newrelic.agent.android.instrumentation.LogInstrumentation

internal class PopupRectUpdater(
    private val popup: DynamicPopupWindow,
    private val anchorRect: Rect,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            MODE_BUILD_CONTENT -> popup.positionAt(anchorRect)
            else -> {
                val currentW = popup.contentView.width
                val currentH = popup.contentView.height
                if (currentW > 0 && currentH > 0) {
                    popup.positionAt(anchorRect)
                } else {
                    // Retry once the content view has been laid out.
                    LogInstrumentation.w(
                        "DynamicPopupWindow",
                        "ContentView not measured yet (${popup.contentView.width}x${popup.contentView.height}), waiting...",
                    )
                    // The retry uses MODE_BUILD_CONTENT, so it positions without checking again.
                    // This limits the wait to a single post.
                    popup.contentView.post(
                        DispatchRunnable(
                            popup,
                            PopupRectUpdater(popup, anchorRect, MODE_BUILD_CONTENT),
                        ),
                    )
                }
            }
        }
    }

    companion object {
        const val MODE_BUILD_CONTENT = 0
        const val MODE_READY = 1
    }
}
