package debug

/** The debug panel's device-information section: its values and the pick of one of them. */
interface DebugPresenter {
    fun state(): DebugViewModel

    fun select(value: String?)
}
