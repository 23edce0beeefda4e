package tooltipqueue

import android.view.View
import androidx.viewbinding.ViewBinding
import tooltipstyle.TooltipStyle

/** One queued tooltip: its id, the view it points at, its content and its style. */
class TooltipItem(
    val id: String,
    val anchor: View,
    val binding: ViewBinding,
    val style: TooltipStyle
)
