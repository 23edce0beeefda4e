/*
 * Turns a URI into an IntentResolution by picking the best-matching remote-configured UriHandler
 * and building the intent its controller type asks for. resolveIntent2 is the entry point:
 * resolveIntentFor calls resolveHandler2 to filter handlers by build number, country and regex,
 * then routes by skip flag, domain check and controller type to a native screen, a web view, a
 * custom tab or the external browser. Web view intents go through createHandlerIntent and
 * restrictNavigationType, which forces MODAL when a caller's allowed set excludes the requested
 * type. uriHandlers and domainRegex stay null until initializeUriHandlers fills them, so earlier
 * calls yield no intent or send hosts to the browser.
 */
package app.home.nav

import app.core2.BaseApplication

import android.content.Context
import android.content.Intent
import android.net.Uri
import analytics.events.IntentResolution
import analytics.events.UriIntentResolver
import app.analytics.NewRelicExceptionTracker
import app.flightstatus.FlightStatusIntentFactory
import app.deeplink2.SearchBoxHandler
import app.deeplink2.UriHandlerChain
import app.support3.CountryResolver
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.app.ui.ConfirmAccountTransparentActivity
import com.ixnerex.whitelabel.app.ui.LoginTransparentActivity
import com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity
import com.ixnerex.whitelabel.app.ui.RecoverAccountTransparentActivity
import com.ixnerex.whitelabel.commons.domain.uri.handler.ControllerType
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import com.ixnerex.whitelabel.commons.webkit.WebBrowserUtils
import com.ixnerex.whitelabel.commons.webkit.customTab.CustomTabWrapper
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity
import com.ixnerex.whitelabel.debug.DebugSettingsActivity
import com.ixnerex.whitelabel.pocBottomSheetWeb.BottomSheetWebActivity
import com.ixnerex.whitelabel.reels.view.ReelsActivity
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.BoardingPassActivity
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.TripModeIntentFactory
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

/**
 * buildNumber is compared with each handler's onlyActiveSinceBuildNumber, so a handler activates
 * only from that build on.
 */
class UriHandlerManager(
	val tracker: NewRelicExceptionTracker,
	val intentFactory: HomeIntentFactory,
	val buildNumber: Int,
) : UriIntentResolver {
	/**
	 * Null until initializeUriHandlers loads it; that loader keeps only handlers whose regex is
	 * non-null.
	 */
	var uriHandlers: ArrayList<UriHandler>? = null
	/**
	 * Alternation of all configured domain patterns; while null, no host counts as inside the
	 * domain, so in-domain checks fail and URIs go to the browser.
	 */
	var domainRegex: Regex? = null
	
	/** Falls back to DEFAULT_RESTRICTED_NAVIGATION_TYPE when the requested type is not allowed. */
	private fun restrictNavigationType(
		navigationType: NavigationType,
		restrictToNavigationTypes: Set<NavigationType>?,
	): NavigationType {
		// A null or empty allowed set means no restriction; example: allowed {MODAL} with PUSH
		// requested returns MODAL, while MODAL itself always passes through unchanged.
		val restrictedTo = DEFAULT_RESTRICTED_NAVIGATION_TYPE
		if (navigationType != restrictedTo) {
			if (!restrictToNavigationTypes.isNullOrEmpty()) {
				if (!restrictToNavigationTypes.contains(navigationType)) {
					// Still returns MODAL when the allowed set lacks it, but reports the
					// inconsistent configuration.
					if (!restrictToNavigationTypes.contains(restrictedTo)) {
						val e = Exception(
							"Unexpected DEFAULT_RESTRICTED_NAVIGATION_TYPE=$restrictedTo not " +
									"in restrictToNavigationTypes=$restrictToNavigationTypes"
						)
						tracker.trackException(e)
					}
					return restrictedTo
				}
			}
		}
		
		return navigationType
	}
	
	private fun resolveNavigationType(
		uriHandler: UriHandler?,
		restrictToNavigationTypes: Set<NavigationType>?,
	): NavigationType {
		// A missing handler or a handler without a navigation type falls back to PUSH before the
		// restriction is applied.
		val requestedNavigationType =
			uriHandler?.navigationType ?: DEFAULT_NAVIGATION_TYPE
		
		val controllerType = uriHandler?.controllerType
		val customWebviewId = uriHandler?.customWebviewId
		
		return restrictNavigationType(requestedNavigationType, restrictToNavigationTypes)
	}
	
	/**
	 * Reads the country list on every call, so the resolved country reflects the current remote
	 * config.
	 */
	fun resolveHandler2(uri: Uri, uriHandlers: List<UriHandler>): UriHandler? {
		val context = BaseApplication.instance.applicationContext
		val countries = TypedRemoteConfig.getObjectList(
			Country::class.java,
			"AND_COUNTRY_SELECTOR_LIST",
			true,
		)
		
		val resolvedCountryCode = if (countries.isNotEmpty()) {
			val preSelectedCode = countries.first().code
			val resolvedCountryCode = CountryResolver.resolveCountryCode(context, preSelectedCode)
			// The resolved code may not be listed in countries
			countries.firstOrNull { it.code.equals(resolvedCountryCode) }?.code
				?: preSelectedCode
		} else {
			// With no configured countries, "US" is passed to the resolver as its fallback code.
			CountryResolver.resolveCountryCode(context, "US")
		}
		
		val uriPath = uri.path
		if (uriPath == null) {
			tracker.trackException(Exception("UriHandlerManager unexpected null Uri path, uri=$uri"))
			return null
		}
		
		// An empty list is reported as unexpected and yields no handler, which resolveIntentFor
		// treats as an unmatched URI.
		if (uriHandlers.isEmpty()) {
			tracker.trackException(
				Exception("UriHandlerManager resolveHandler() called, but uriHandlers is empty")
			)
			return null
		}
		
		val matchedHandlers = arrayListOf<UriHandler>()
		for (uriHandler in uriHandlers) {
			var matches = false
			// A missing build threshold counts as 0, so such a handler is active in every build.
			val onlyActiveSinceBuildNumber = uriHandler.onlyActiveSinceBuildNumber ?: 0
			if (onlyActiveSinceBuildNumber <= buildNumber) {
				val onlyActiveCountries = uriHandler.onlyActiveCountries
				// A handler with no country restriction matches every country; otherwise the
				// resolved code must be contained in its list, ignoring case.
				if (onlyActiveCountries?.contains(resolvedCountryCode, ignoreCase = true) ?: true) {
					val path = uri.path
					matches = if (path != null) {
						if (uriHandler.mustMatchPathAndQuery) {
							// Regex.matches needs the whole string to match; example: path
							// "/vuelos" with query "a=1" is tested as "/vuelos?a=1", and a handler
							// without a regex never matches.
							uriHandler.regex?.matches(path + (uri.query?.let { "?$it" } ?: "")) ?: false
						} else {
							uriHandler.regex?.matches(path) ?: false
						}
					} else {
						false
					}
				}
			}
			
			if (matches) {
				matchedHandlers += uriHandler
			}
		}
		
		// Prefer country-restricted handlers, then the highest onlyActiveSinceBuildNumber
		val uriHandler = if (matchedHandlers.size > 1) {
			// maxWithOrNull keeps the first of equal candidates; example: A without countries at
			// build 0 and B with countries at build 100 gives B, and two unrestricted handlers at
			// builds 5 and 10 give the build-10 one. The result is non-null because the list has
			// at least two entries here.
			matchedHandlers.maxWithOrNull(Comparator { uriHandler1, uriHandler2 ->
				when {
					uriHandler1.onlyActiveCountries == null && uriHandler2.onlyActiveCountries != null -> -1
					uriHandler1.onlyActiveCountries != null && uriHandler2.onlyActiveCountries == null -> 1
					
					else -> (uriHandler1.onlyActiveSinceBuildNumber ?: 0)
						.compareTo(uriHandler2.onlyActiveSinceBuildNumber ?: 0)
				}
			})!!
		} else {
			matchedHandlers.firstOrNull()
		}
		
		return uriHandler
	}
	
	/**
	 * Builds a web view intent directly from a native id, using only the restricted navigation
	 * type, and never marks navigation as skipped.
	 */
	fun createNativeIntent(
		uri: Uri,
		nativeId: String?,
		navigationType: NavigationType,
		navigationTitle: String?,
		restrictToNavigationTypes: Set<NavigationType>?,
	): IntentResolution {
		val controllerType = ControllerType
		val navigationType = restrictNavigationType(navigationType, restrictToNavigationTypes)
		val intent = intentFactory.createWebViewIntent(uri, navigationType, webViewId = nativeId, tag = null, shortcutTitle = navigationTitle)
		return IntentResolution(intent, false)
	}
	
	internal fun resolveIntentFor(
		uri: Uri,
		uriHandlers: List<UriHandler>,
		fallbackOnWebViewActivity: Boolean,
		restrictToNavigationTypes: Set<NavigationType>?,
	): IntentResolution {
		// A null handler means nothing matched and leads to the fallback branch below.
		val uriHandler = resolveHandler2(uri, uriHandlers)
		
		return if (uriHandler != null) {
			if (uriHandler.mustSkipAllNavigation) {
				// The only resolution whose second argument is true, signalling that navigation is
				// skipped altogether.
				IntentResolution(null, true)
			} else {
				// Handlers inside the white-label domain need a host matching the domain regex
				val outsideDomain = if (!uriHandler.notInWLDomain) {
					val host = uri.host
					// With no host or no loaded domain regex, an in-domain handler's URI is
					// treated as outside and opened in the external browser.
					host == null || domainRegex?.matches(host) != true
				} else {
					false
				}
				
				val intent = if (outsideDomain) {
					WebBrowserUtils.createWebBrowserIntent(uri)
				} else {
					when (uriHandler.controllerType) {
						ControllerType.NATIVE -> {
							val crossPlatformId = uriHandler.nativeId
							// A native handler needs a non-blank nativeId; otherwise the problem
							// is reported and no intent is built.
							if (crossPlatformId.isNullOrBlank()) {
								"UriHandlerManager, unexpected uriHandler with native controllerType and null or blank nativeId, for uri=$uri"
									.also { tracker.trackException(Exception(it)) }
								null
							} else {
								val navigationType = resolveNavigationType(uriHandler, restrictToNavigationTypes)
								val tabId = uriHandler.tabId
								val navigationTitle = uriHandler.navigationTitle
								val customWebviewId = uriHandler.customWebviewId
								val context: Context = intentFactory.context
								
								// Matching ignores case and yields the list's own spelling, so
								// "LOGIN" in config selects the "login" branch below.
								val knownNativeId = listOf(
									"notifications",
									"customNative",
									"enrollment",
									"permission",
									"login",
									"confirmAccount",
									"recoverAccount",
									"appRating",
									"reels",
									"homeProduct",
									"tripMode",
									"nativeHome",
									"flightStatus",
									"boardingPass",
									"bottomSheetWebView",
									"debugPanel",
								).firstOrNull { it.equals(crossPlatformId, ignoreCase = true) }
								
								// Unknown ids are reported through the application's exception
								// tracker and then fall to the else branch, which gives no intent.
								if (knownNativeId == null) {
									BaseApplication.instance.getSettings().exceptionTracker.trackException(
										Exception("Unknown nativeId for UriHandler nativeId: $crossPlatformId")
									)
								}
								
								when (knownNativeId) {
									// A product's home (its search box: /vuelos, /hoteles, ...), opened by the
									// search-box handler when the path is one of its product paths.
									"homeProduct" -> SearchBoxHandler(context).takeIf { it.canHandle(uri) }
										?.buildIntent(uri, navigationType, tabId, navigationTitle, customWebviewId)
									
									"customNative" -> UriHandlerChain(context).buildIntent(uri, navigationType, tabId, navigationTitle, customWebviewId)
									
									// No native enrollment screen: no intent, as the older resolver gave.
									"enrollment" -> null
									
									"nativeHome" -> HomeIntentFactory(context, 1)
										.createIntent(uri, navigationType, tabId, navigationTitle, customWebviewId)
									
									"tripMode" -> {
										// When trip mode is off, a flight status intent is built
										// only if flightNumber, carrierCode and date are all
										// present in the query; otherwise the result is null.
										if (isTripModeEnabled()) {
											TripModeIntentFactory(context)
												.createIntent(uri, navigationType, tabId, navigationTitle, customWebviewId)
										} else {
											listOf(FlightStatusIntentFactory()).firstOrNull { _ ->
												uri.getQueryParameter("flightNumber") != null &&
														uri.getQueryParameter("carrierCode") != null &&
														uri.getQueryParameter("date") != null
											}?.buildFlightStatusIntent(context, uri)
										}
									}
									
									"login" -> Intent(context, LoginTransparentActivity::class.java).apply {
										// CLEAR_TOP, so an existing instance of this screen in the
										// task is brought forward with the activities above it
										// closed.
										flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
										putExtra("REFERRER", uri.toString())
									}
									
									"permission" -> Intent(context, PermissionTransparentActivity::class.java).apply {
										data = uri
										putExtra("flow", "webview")
									}
									
									"confirmAccount" -> Intent(context, ConfirmAccountTransparentActivity::class.java).apply {
										flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
										data = uri
									}
									
									"recoverAccount" -> Intent(context, RecoverAccountTransparentActivity::class.java).apply {
										flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
										data = uri
									}
									
									"appRating" -> Intent(context, AppReviewTransparentActivity::class.java)
									
									"reels" -> Intent(context, ReelsActivity::class.java).apply {
										flags = Intent.FLAG_ACTIVITY_NEW_TASK
										data = uri
									}
									
									"flightStatus" -> Intent(context, FlightStatusActivity::class.java).apply {
										flags = Intent.FLAG_ACTIVITY_NEW_TASK
										data = uri
									}
									
									"boardingPass" -> Intent(context, BoardingPassActivity::class.java).apply {
										flags = Intent.FLAG_ACTIVITY_NEW_TASK
										data = uri
									}
									
									"bottomSheetWebView" -> Intent(context, BottomSheetWebActivity::class.java).apply {
										data = uri
									}
									
									"debugPanel" -> Intent(context, DebugSettingsActivity::class.java)
									
									else -> null
								}.also {
									// Every null native result, including "enrollment" and an
									// unhandled "homeProduct" path, leaves a breadcrumb rather
									// than an exception.
									if (it == null) {
										tracker.trackBreadcrumb(
											"AppUriHandlerManager",
											mapOf("message" to "UriHandlerManager, can not resolve native Intent for nativeId=$crossPlatformId uri=$uri")
										)
									}
								}
							}
						}
						
						ControllerType.WEBVIEW -> {
							createHandlerIntent(uri, uriHandler, restrictToNavigationTypes)
						}
						
						ControllerType.EXTERNAL -> {
							WebBrowserUtils.createWebBrowserIntent(uri)
						}
						
						ControllerType.IN_APP_BROWSER -> {
							CustomTabWrapper.createCustomTabIntent(uri)
						}
						
						else -> {
							val host = uri.host
							if (host != null && domainRegex?.matches(host) == true) {
								createHandlerIntent(uri, uriHandler, restrictToNavigationTypes)
							} else {
								WebBrowserUtils.createWebBrowserIntent(uri)
							}
						}
					}
				}
				
				IntentResolution(intent, false)
			}
		} else {
			// Without a matching handler, in-domain hosts open a default web view and other hosts
			// the external browser; resolveIntent2 always passes true here.
			val intent = if (fallbackOnWebViewActivity) {
				val host = uri.host
				if (host != null && domainRegex?.matches(host) == true) {
					createHandlerIntent(uri, null, restrictToNavigationTypes)
				} else {
					WebBrowserUtils.createWebBrowserIntent(uri)
				}
			} else {
				null
			}
			
			IntentResolution(intent, false)
		}
	}
	
	override fun resolveIntent2(
		uri: Uri,
		restrictToNavigationTypes: Set<NavigationType>?,
	): IntentResolution {
		// Reads the mutable property once, so the null check and the call see the same list even
		// if the loader replaces it meanwhile.
		val uriHandlers = uriHandlers
		return if (uriHandlers != null) {
			resolveIntentFor(uri, uriHandlers, fallbackOnWebViewActivity = true, restrictToNavigationTypes)
		} else {
			tracker.trackException(
				Exception("UriHandlerManager resolveIntent() called, but uriHandlers is not initialized")
			)
			
			IntentResolution(null, false)
		}
	}
	
	private fun createHandlerIntent(
		uri: Uri,
		uriHandler: UriHandler?,
		restrictToNavigationTypes: Set<NavigationType>?,
	): Intent? {
		// With a handler, its custom web view id, tab id as tag and navigation title as shortcut
		// title are passed on; without one, only the URI and the restricted default navigation
		// type are.
		return if (uriHandler != null) {
			val customWebviewId = uriHandler.customWebviewId
			val navigationType = resolveNavigationType(uriHandler, restrictToNavigationTypes)
			intentFactory.createWebViewIntent(
				uri = uri,
				navigationType = navigationType,
				webViewId = customWebviewId,
				tag = uriHandler.tabId,
				shortcutTitle = uriHandler.navigationTitle,
			)
		} else {
			val navigationType = resolveNavigationType(null, restrictToNavigationTypes)
			intentFactory.createWebViewIntent(
				uri = uri,
				navigationType = navigationType,
				webViewId = null,
				tag = null,
				shortcutTitle = null,
			)
		}
	}

	companion object {
		/** The navigation of a handler that names none. */
		val DEFAULT_NAVIGATION_TYPE = NavigationType.PUSH

		/** Where a caller restricts the navigation types (e.g. from a modal), screens open modally. */
		val DEFAULT_RESTRICTED_NAVIGATION_TYPE = NavigationType.MODAL
	}

	/** The trip-mode switch: off only when remote config AND_TRIP_MODE_DISABLED is "true" (any case). */
	private fun isTripModeEnabled(): Boolean {
		val reader = TypedRemoteConfig.remoteConfigPropertyReader
		// When the string read gives null, falls back to the typed read with a false default, so a
		// missing value leaves trip mode enabled.
		val disabled = reader.readStringProperty("AND_TRIP_MODE_DISABLED")
			?: reader.readProperty("AND_TRIP_MODE_DISABLED", false)
		return !"true".equals(disabled, ignoreCase = true)
	}
}
