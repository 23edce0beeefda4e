/*
 * Reports onboarding step events through two channels. trackEvent sends an interaction under the
 * "app_onboarding" label. sendEvent records an "ONBOARDING" breadcrumb on the application's
 * exception tracker, tagged with whether a user is logged in. Each tracker override first calls
 * trackEvent with a small click or show map, then sendEvent with a wider description of the step.
 */
package app.onboarding.analytics

import analytics.events.EventType
import app.analytics.InteractionTracker
import app.analytics.NewRelicExceptionTracker
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import app.core2.BaseApplication
import session.UserEligibility

object OnboardingAnalytics : OnboardingTracker {

    /**
     * Receives the interaction events built by trackEvent.
     */
    private val eventTracker: InteractionTracker = InteractionTracker

    private val sessionGuard = UserEligibility

    /**
     * Resolved on first access to this object, so the application must be created by then.
     */
    private val breadcrumbLogger: NewRelicExceptionTracker =
        BaseApplication.instance.settings.exceptionTracker

    /**
     * Exposed as a static method so Java callers can use it without the object instance.
     */
    @JvmStatic
    fun trackEvent(eventType: EventType, additionalParams: Map<String, String>?) {
        // A null map leaves this empty, so an interaction is still sent with no extra parameters.
        val combinedParams = mutableMapOf<String, String>()

        additionalParams?.let {
            combinedParams.putAll(it)
        }
        eventTracker.trackInteraction(eventType, "app_onboarding", combinedParams)
    }

    /**
     * A null model or field becomes the text "null" through toString, e.g. step_id "null". The
     * "button" key carries the skipped flag, e.g. "true".
     */
    override fun trackNextStep(onboardingStepModel: OnboardingStepModel?, skipped: Boolean) {
        val clickEventParams = mapOf(
            "step_id" to onboardingStepModel?.id.toString(),
            "button" to skipped.toString()
        )
        trackEvent(EventType.CLICK, clickEventParams)
        sendEvent(mapOf(
            "step_id" to onboardingStepModel?.id.toString(),
            "native_action" to onboardingStepModel?.nativeAction.toString(),
            "message" to "NextStep OnBoarding",
            "type" to onboardingStepModel?.type.toString(),
            "skip_button_enable" to onboardingStepModel?.skipButtonEnable.toString(),
            "skipped" to skipped.toString()
        ))
    }

    /**
     * The result text is passed unchanged to both the interaction and the breadcrumb.
     */
    override fun trackNativeAction(onboardingStepModel: OnboardingStepModel?, nativeActionResult: String) {
        val clickEventParams = mapOf (
            "step_id" to onboardingStepModel?.id.toString(),
            "native_action" to onboardingStepModel?.nativeAction.toString(),
            "result" to nativeActionResult
        )
        trackEvent(EventType.CLICK, clickEventParams)
        sendEvent(mapOf(
            "step_id" to onboardingStepModel?.id.toString(),
            "native_action" to onboardingStepModel?.nativeAction.toString(),
            "message" to "NativeAction was executed",
            "type" to onboardingStepModel?.type.toString(),
            "result" to nativeActionResult
        ))
    }

    override fun trackStepShown(onboardingStepModel: OnboardingStepModel?) {
        val showEventParams = mapOf(
            "step_id" to onboardingStepModel?.id.toString()
        )
        trackEvent(EventType.SHOW, showEventParams)
        sendEvent(mapOf(
            "step_id" to onboardingStepModel?.id.toString(),
            "native_action" to onboardingStepModel?.nativeAction.toString(),
            "message" to "Show Step OnBoarding",
            "type" to onboardingStepModel?.type.toString(),
            "skip_button_enable" to onboardingStepModel?.skipButtonEnable.toString()
        ))
    }

    fun sendEvent(additionalParams: Map<String, String>) {
        // AuthApi.get() is only reached when AuthApi is initialized, because && stops at the first
        // false; otherwise the value is "false".
        val userLogged = AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn
        val params = mutableMapOf(
            "user_logged" to userLogged.toString()
        )
        // Added after user_logged, so a caller-supplied "user_logged" key would replace the
        // computed value.
        params.putAll(additionalParams)
        breadcrumbLogger.trackBreadcrumb(
            "ONBOARDING",
            params.toMap()
        )
    }
}
