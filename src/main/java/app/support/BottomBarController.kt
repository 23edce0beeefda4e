package app.support

import popup.PopupHost

/**
 * Shows or hides the host activity's bottom bar for the screen on top: a visible bar is the motion
 * layout's start state, a hidden one its end state.
 */
class BottomBarController(private val host: PopupHost) {

    fun setBottomBarVisible(visible: Boolean) {
        host.animateMotionLayout(!visible)
    }
}
