package app.abtest

import app.core2.BaseApplication

/**
 * Supplies AbTestLogger.logger, so it runs only on the first access of that lazy value.
 */
object AbTestConfigProvider : Function0<Any> {

    // The app's exception tracker, which AbTestLogger sends its breadcrumbs to.
    override fun invoke(): Any = BaseApplication.instance.getSettings().exceptionTracker

}
