package backstack

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

/**
 * Keeps one fragment back stack per home tab on top of a single FragmentManager. Each stack holds
 * the tags of its fragments ("MultiBackStack:<tab>:<depth>"); only the top fragment of the
 * current tab is shown. Stacks are rebuilt from the fragments the manager restored, so a
 * recreated activity finds its tabs again. Transactions run at once and are also allowed after the
 * state was saved, since intents reach the home while it is stopped.
 */
class BoardingPassDataSource(val fragmentManager: FragmentManager) {

    val stacks = LinkedHashMap<String, ArrayDeque<String>>()

    /** The tab whose stack is shown, or null before the first tab is selected. */
    var currentTabId: String? = null

    init {
        // Restored fragments carry their tab and depth in the tag; the visible one is the current tab.
        val restored = fragmentManager.fragments.mapNotNull { fragment ->
            val parts = fragment.tag?.split(":") ?: return@mapNotNull null
            val depth = parts.getOrNull(2)?.toIntOrNull()
            if (parts.size == 3 && parts[0] == TAG_PREFIX && depth != null) Triple(parts[1], depth, fragment) else null
        }
        restored.sortedBy { it.second }.forEach { (tab, _, fragment) ->
            stacks.getOrPut(tab) { ArrayDeque() }.addLast(fragment.tag!!)
        }
        currentTabId = restored.firstOrNull { !it.third.isHidden }?.first
    }

    private fun currentStack(): ArrayDeque<String>? = currentTabId?.let { stacks[it] }

    fun getTopFragment(): Fragment? =
        currentStack()?.lastOrNull()?.let { fragmentManager.findFragmentByTag(it) }

    /** Hides the current tab's top fragment and shows the top of [tabId]'s stack. */
    fun selectStack(tabId: String) {
        if (tabId == currentTabId) return
        val previousTop = getTopFragment()
        currentTabId = tabId
        val newTop = getTopFragment()
        if (previousTop == null && newTop == null) return
        fragmentManager.beginTransaction().apply {
            previousTop?.let {
                hide(it)
                setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
            newTop?.let {
                show(it)
                setMaxLifecycle(it, Lifecycle.State.RESUMED)
            }
        }.commitNowAllowingStateLoss()
    }

    /** Removes the current tab's top fragment and shows the one below it. */
    fun pop() {
        val stack = currentStack() ?: return
        val tag = stack.removeLastOrNull() ?: return
        fragmentManager.beginTransaction().apply {
            fragmentManager.findFragmentByTag(tag)?.let { remove(it) }
        }.commitNowAllowingStateLoss()
        showTop()
    }

    /** Removes fragments from the current tab's stack until it holds [size] of them; the new top stays hidden. */
    fun popToSize(size: Int) {
        val stack = currentStack() ?: return
        if (stack.size <= size) return
        fragmentManager.beginTransaction().apply {
            while (stack.size > size) {
                fragmentManager.findFragmentByTag(stack.removeLast())?.let { remove(it) }
            }
        }.commitNowAllowingStateLoss()
    }

    /** Shows and resumes the current tab's top fragment. */
    fun showTop() {
        val top = getTopFragment() ?: return
        fragmentManager.beginTransaction()
            .show(top)
            .setMaxLifecycle(top, Lifecycle.State.RESUMED)
            .commitNowAllowingStateLoss()
    }

    /** Trims every tab's stack to [size] fragments; with 0 no tab stays selected. */
    fun reset(size: Int) {
        fragmentManager.beginTransaction().apply {
            stacks.values.forEach { stack ->
                while (stack.size > size) {
                    fragmentManager.findFragmentByTag(stack.removeLast())?.let { remove(it) }
                }
            }
        }.commitNowAllowingStateLoss()
        stacks.entries.removeAll { it.value.isEmpty() }
        if (size == 0) currentTabId = null
    }

    companion object {
        const val TAG_PREFIX = "MultiBackStack"
    }
}
