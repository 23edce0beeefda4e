package event

import telvidex.DeferrerLinkData

/**
 * Carries a received deferred link until a screen takes it.
 */
class DeferredLinkEvent {
    var link: DeferrerLinkData? = null
}
