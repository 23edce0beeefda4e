package app.support3

import app.core2.BaseApplication

/** The app's flow state as the web cookies read it. */
class FlowContext(val isTripMode: Boolean)

/**
 * Builds a new context from app settings on every call; nothing is cached.
 */
object ConfigSupplier : Function0<FlowContext> {
  override fun invoke(): FlowContext {
    return FlowContext(BaseApplication.instance.settings.tripModeManager.tripModeIsAvailable())
  }
}
