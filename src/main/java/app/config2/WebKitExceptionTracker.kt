/*
 * Adapts the webkit ExceptionTracker interface to the application's exception tracker. Warnings
 * and handled exceptions are reported as exceptions, mostly wrapped in ValidationException with
 * the original as cause. Breadcrumbs are forwarded directly.
 */
package app.config2


import app.core2.BaseApplication
import com.ixnerex.webkit.config.ExceptionTracker
import exceptions.ValidationException

object WebKitExceptionTracker : ExceptionTracker {

    override fun logWarningException(message: String) {
        // A message-only warning is reported as a plain Exception with no cause.
        val exception = Exception(message)

        BaseApplication.instance.getSettings().exceptionTracker.trackException(exception)
    }

    override fun logWarningException(message: String, throwable: Throwable) {

        val exceptionTracker = BaseApplication.instance.getSettings().exceptionTracker
        // A Throwable that is not an Exception, such as an Error, is first wrapped in an Exception
        // before it is attached as the cause.
        if (throwable is Exception) {
            val validationException = ValidationException(message, throwable)
            exceptionTracker.trackException(validationException)
        } else {
            val validationException = ValidationException(message, Exception(throwable))
            exceptionTracker.trackException(validationException)
        }
    }

    override fun logHandledException(exception: Exception) {
        // The original message, which may be null, is reused as the wrapper's message.
        val validationException = ValidationException(exception.message, exception)
        BaseApplication.instance.getSettings().exceptionTracker.trackException(validationException)
    }

    override fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?) {
        // A null breadcrumb name is sent as an empty string.
        BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb(breadcrumbName.orEmpty(), attributes)
    }

    override fun trackBreadcrumb(breadcrumbName: String) {
        BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb(breadcrumbName)
    }
}
