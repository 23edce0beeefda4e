package contracts

/**
 * The status bar colour a screen starts with; null keeps the theme's colour.
 */
interface StatusBarColorProvider {
    fun getStatusBarInitialColor(): Int?
}
