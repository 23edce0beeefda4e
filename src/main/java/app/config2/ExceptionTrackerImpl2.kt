package app.config2

import app.ui.helpers.UiHelpers
import com.ixnerex.webkit.config.ExceptionTracker
import errors.ValidationException

object ExceptionTrackerImpl2 : ExceptionTracker {

    /**
     * The plain Exception carries only the message; no cause or ValidationException is added.
     */
    override fun logWarningException(message: String) {
        val exception = Exception(message)

        UiHelpers.getInstanceUiHelpers().dependencies().exceptionTracker().trackException(exception)
    }

    override fun logWarningException(message: String, throwable: Throwable) {

        val exceptionTracker = UiHelpers.getInstanceUiHelpers().dependencies().exceptionTracker()
        // ValidationException takes an Exception as its cause, so other Throwables such as Errors
        // are wrapped first.
        if (throwable is Exception) {
            val validationException = ValidationException(message, throwable)
            exceptionTracker.trackException(validationException)
        } else {
            val validationException = ValidationException(message, Exception(throwable))
            exceptionTracker.trackException(validationException)
        }
    }

    override fun logHandledException(exception: Exception) {
        // exception.message may be null; the exception itself is still kept as the cause.
        val validationException = ValidationException(exception.message, exception)
        UiHelpers.getInstanceUiHelpers().dependencies().exceptionTracker().trackException(validationException)
    }

    override fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?) {
        UiHelpers.getInstanceUiHelpers().dependencies().exceptionTracker().trackBreadcrumb(breadcrumbName, attributes)
    }

    override fun trackBreadcrumb(breadcrumbName: String) {
        UiHelpers.getInstanceUiHelpers().dependencies().exceptionTracker().trackBreadcrumb(breadcrumbName)
    }
}
