package app.home.nav

import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandlerDomain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads the uri handlers and the white-label domain regex from remote config. */
fun UriHandlerManager.initializeUriHandlers(scope: CoroutineScope) {
	// Runs asynchronously, so uriHandlers and domainRegex stay null until both lists load, and
	// resolveIntent2 resolves nothing before then.
	scope.launch {
		uriHandlers = TypedRemoteConfig.getObjectList(
			UriHandler::class.java,
			"AND_HANDLERS_CONFIG",
			true
		).filterTo(ArrayList<UriHandler>()) {
			// Handlers without a regex could never match, so they are dropped here.
			it.regex != null
		}
		
		val uriHandlerDomains = TypedRemoteConfig.getObjectList(
			UriHandlerDomain::class.java,
			"AND_HANDLERS_DOMAIN",
			true
		).map { it.regexDomain }
		
		if (uriHandlers.isNullOrEmpty()) {
			tracker.trackException(Exception("UriHandlerManager unexpected null or empty uriHandlers"))
		}
		
		if (uriHandlerDomains.isEmpty()) {
			tracker.trackException(
				Exception("UriHandlerManager unexpected null or empty domains")
			)
		} else {
			// One pattern that matches a host when any configured domain pattern matches it.
			domainRegex = Regex(uriHandlerDomains.joinToString("|") { "($it)" })
		}
	}
}
