package popup

/**
 * An activity whose bottom bar screens can show or hide: the bar's motion layout moves to its end
 * or start state.
 */
interface PopupHost {
    fun isLegacyLayout(): Boolean

    fun animateMotionLayout(toEnd: Boolean)
}
