package bottombar

/** Marks a screen that shows the app's bottom bar (BaseScreenFragment.shouldShowBottomBar). */
interface BottomBarScreen
