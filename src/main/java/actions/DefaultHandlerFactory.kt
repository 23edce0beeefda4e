package actions

/**
 * A registry entry built from an action type and the way to create its listener (a new listener
 * for each dispatched action).
 */
class DefaultHandlerFactory(private val type: String, private val build: () -> ActionListener) : ActionHandlerFactory {

    override fun getActionType(): String = type

    override fun create(): ActionListener = build()
}
