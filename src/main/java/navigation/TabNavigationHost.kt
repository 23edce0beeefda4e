package navigation

/**
 * An activity that keeps one back stack per bottom tab.
 */
interface TabNavigationHost {
    /** Pops the current tab's stack; false when there is nothing above the tab's root. */
    fun popTabBackStack(): Boolean

    fun isTabNavigationEnabled(): Boolean
}
