/*
 * Click handler for the sandbox header screen that reads the switch, the override text and the
 * non-empty header rows from the views. Action 0 only saves them and shows a toast. Any other
 * action saves them inside a coroutine tied to the fragment's lifecycle and then starts the app's
 * launch activity through the view model.
 */
package app.viewholder

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.databinding.SandboxBinding
import kotlinx.coroutines.launch

class HeaderClickListener(
    private val binding: SandboxBinding,
    private val fragment: SandboxFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val enabled = binding.sandboxHeaderSwitch.isChecked
                val override = binding.overrideHeaderInput.text.toString()
                val headers = fragment.adapter.nonEmptyHeaders
                fragment.sandboxViewModel.saveHeaders(override, headers, enabled)
                Toast.makeText(fragment.requireContext(), "Configuración guardada", Toast.LENGTH_SHORT).show()
            }
            else -> {
                val enabled = binding.sandboxHeaderSwitch.isChecked
                val override = binding.overrideHeaderInput.text.toString()
                val headers = fragment.adapter.nonEmptyHeaders
                fragment.lifecycleScope.launch {
                    fragment.sandboxViewModel.applyAndLaunch(fragment.requireContext(), enabled, override, headers)
                }
            }
        }
    }
}
