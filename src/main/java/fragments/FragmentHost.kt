package fragments

/**
 * An activity that hosts screen fragments and may let them navigate back.
 */
interface FragmentHost {
    fun isBackNavigationEnabled(): Boolean
}
