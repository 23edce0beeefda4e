/*
 * Click handler for the debug settings screen whose action depends on its index. Index 0 finishes
 * the hosting activity. Any other index asks DebugSettingsActivity to open the clicked option.
 */
package debug2

import com.ixnerex.whitelabel.debug.DebugSettingsActivity
import app.debug.DebugOption
import enums.EnumUtils
import kotlin.jvm.internal.Lambda

class DebugOptionHandler(
    private val fragment: DebugSettingsFragment,
    private val index: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override operator fun invoke(option: Any?) {
        when (index) {
            0 -> {
                fragment.requireActivity().finish()
            }

            else -> {
                // Any argument that is not a DebugOption throws ClassCastException here.
                option as DebugOption
                // Maps the option's type to the value handed to the activity; other types are ignored
                val optionType = when (EnumUtils.ordinal(option.type)) {
                    1 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 6
                    5 -> 5
                    else -> return
                }

                // If the fragment is detached or hosted elsewhere, the safe cast yields null and
                // nothing opens.
                val activity = fragment.activity as? DebugSettingsActivity
                activity?.openOption(optionType, null, null)
            }
        }
    }
}
