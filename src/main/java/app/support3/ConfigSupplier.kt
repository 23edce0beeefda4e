package app.support3

import app.AbstractApplication

/**
 * Builds a new context from app settings on every call; nothing is cached.
 */
object ConfigSupplier : Function0<Any?> {
  override fun invoke(): Any? {
    return AbstractApplication.instance.appSettings.buildContext()
  }
}
