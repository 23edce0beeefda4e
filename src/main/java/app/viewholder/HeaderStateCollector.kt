/*
 * Pushes values from the sandbox view model's flows into the fragment's views, with kind choosing
 * the target: 0 sets the switch, 1 sets the override text, and any other kind replaces the header
 * list. After a list replace, a header passed in the fragment's arguments is appended when both
 * its name and value are non-blank and no non-empty row already has that name.
 */
package app.viewholder

import kotlinx.coroutines.flow.FlowCollector

class HeaderStateCollector(
        private val fragment: SandboxFragment,
        private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val enabled = value as Boolean
                fragment.binding.sandboxHeaderSwitch.isChecked = enabled
            }
            1 -> {
                val override = value as String
                fragment.binding.overrideHeaderInput.setText(override)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val headers = value as List<Pair<String, String>>
                fragment.adapter.items.clear()
                fragment.adapter.items.addAll(headers)
                fragment.adapter.notifyDataSetChanged()
                val args = fragment.arguments
                if (args != null) {
                    val name = args.getString("header_name")
                    val valueArg = args.getString("header_value")
                    if (!name.isNullOrBlank() && !valueArg.isNullOrBlank()) {
                        val currentList = fragment.adapter.nonEmptyHeaders
                        // Names compare ignoring case, so an argument "Auth" is not added when a
                        // row "auth" exists.
                        val exists = currentList.isNotEmpty() && currentList.any { it.first.equals(name, ignoreCase = true) }
                        if (!exists) {
                            fragment.adapter.items.add(Pair(name, valueArg))
                            fragment.adapter.notifyItemInserted(fragment.adapter.items.size - 1)
                        }
                    }
                }
            }
        }
    }
}
