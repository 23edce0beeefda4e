/*
 * Runs one of twelve coroutine bodies chosen by the integer [a], working on the captured value in
 * [b]. A caller builds an instance with a selector and a value; [invoke] then makes a copy through
 * [create] and runs [invokeSuspend] on that copy, so the receiver's own fields are never changed
 * by a call. Most bodies return Unit, but selector 0 returns the Callable's result and the
 * fallback body returns a Boolean. The continuation arguments are accepted but never stored, and
 * two bodies only launch work on another scope.
 */
package androidx.room

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import badges.BadgeStore
import app.campaigns.CampaignPreloadTask
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeV5Response
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import errors.ErrorHomeViewModel
import analytics.events.EventType
import app.ui.helpers.UiHelpers
import home.HomeViewModel
import java.io.IOException
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.onboarding.analytics.OnboardingAnalytics
import app.onboarding.analytics.OnboardingTracker
import runtime.MutableValue
import runtime.State
import app.core2.Resource
import storage.DiskJournal
import app.support3.ImageLoadListener
import app.support3.TypedRemoteConfig
import app.tracking3.TripModeTracker
import app.viewmodel.LiveDataViewModel

/**
 * Coroutine body shared by several call sites: [a] selects which body runs and [b] holds the value it works on.
 */
class c_2 : Function2<Any?, Continuation<Any?>, Any?> {
	/**
	 * Selects the body in invokeSuspend and is fixed at construction. Values 0 to 10 pick their
	 * own branch; 11, set by the arity constructor, and any other value fall through to the State
	 * check.
	 */
	@JvmField
	val a: Int
	
	/**
	 * Captured input whose expected type depends on [a]; for the fallback body, create stores the
	 * invoked value here.
	 */
	@JvmField
	var b: Any? = null
	
	/**
	 * The arity argument is ignored, so this always selects the fallback body.
	 */
	constructor(arity: Int, continuation: Continuation<*>?) {
		a = 11
	}
	
	constructor(model: OnboardingStepModel, continuation: Continuation<*>?) {
		a = 8
		b = model
	}
	
	constructor(captured: Any?, continuation: Continuation<*>?, index: Int) {
		a = index
		b = captured
	}
	
	constructor(block: () -> Unit, continuation: Continuation<*>?) {
		a = 5
		b = block
	}
	
	/**
	 * Returns a fresh copy with the same selector and captured value; only the fallback case uses
	 * [value], storing it as b. For example, create(State.ShutDown, k) on a selector-11 instance
	 * yields a copy with a = 11 and b = ShutDown.
	 */
	fun create(value: Any?, continuation: Continuation<*>?): c_2 =
		when (a) {
			0 -> c_2(b as Callable<*>, continuation, 0)
			1 -> c_2(b as TripModeV5Response, continuation, 1)
			2 -> c_2(b as HomeViewModel, continuation, 2)
			3 -> c_2(b as ErrorHomeViewModel, continuation, 3)
			4 -> c_2(b as MutableValue<*>, continuation, 4)
			5 -> c_2(b as () -> Unit, continuation)
			6 -> c_2(b as DiskJournal, continuation, 6)
			7 -> c_2(b as OnboardingTracker?, continuation, 7)
			8 -> c_2(b as OnboardingStepModel, continuation)
			9 -> c_2(b as LiveDataViewModel, continuation, 9)
			10 -> c_2(b as HomeActivity, continuation, 10)
			else -> c_2(2, continuation).also { it.b = value }
		}
	
	override fun invoke(value: Any?, continuation: Continuation<Any?>): Any? =
		create(value, continuation).invokeSuspend(Unit)
	
	fun invokeSuspend(result: Any?): Any? {
		when (a) {
			0 -> return (b as Callable<*>).call()
			
			1 -> {
				(b as TripModeV5Response).let { response ->
					val list = mutableListOf<String>()
					// URLs are gathered in three passes (timeline city images, then section
					// images, then component images) and appended to list in that order, so
					// preloading follows that order. Null collections and null images are skipped.
					response.timeline?.citiesByDate?.forEach { city ->
						city.cityImg?.let {
							list.add(it)
						}
					}
					val list2 = mutableListOf<String>()
					response.screens?.forEach { screen ->
						screen.sections?.forEach { section ->
							section.img?.let {
								list2.add(it)
							}
						}
					}
					list2.forEach(list::add)
					val list3 = mutableListOf<String>()
					response.screens?.forEach { screen ->
						screen.sections?.forEach { section ->
							section.containers?.forEach { container ->
								container.items?.forEach { component ->
									component.img?.let {
										list3.add(it)
									}
								}
							}
						}
					}
					list3.forEach(list::add)
					TripModeTracker.logEvent(
						"TRACE",
						"TripModeImagePreloader :: device downloading images in background"
					)
					// Each URL issues its own request, built from the application context and
					// observed by a new ImageLoadListener.
					list.forEach { url ->
						val applicationContext = UiHelpers.getSharedInstance().applicationContext
						val request = com.bumptech.glide.b_2.b(applicationContext).e(applicationContext).s(url)
							.O(ImageLoadListener()).L()
						val target = ja.e_2(-2, -2)
						request.N(target, target, request, na.e_2.b)
					}
				}
			}
			
			2 -> {
				(b as HomeViewModel).refreshIfLoggedIn()
			}
			
			3 -> {
				(b as ErrorHomeViewModel).apply {
					viewModelScope.launch(exceptionHandler) {
						loadHome()
					}
				}
			}
			
			4 -> {
				(b as MutableValue<Boolean>).apply {
					setValue(
						BadgeStore.badges.find { it.viewId == "ShifuMore" } != null
					)
				}
			}
			
			5 -> {
				(b as () -> Unit).invoke()
			}
			
			6 -> {
				(b as DiskJournal).apply {
					// Maintenance runs only on an initialized, open journal, while holding the
					// journal's own lock.
					synchronized(this) {
						if (initialized && !closed) {
							try {
								// A failure here only sets the flag; the rebuild check below still
								// runs.
								journal()
							} catch (e: IOException) {
								hasJournalErrors = true
							}
							try {
								// A rebuild happens once 2000 or more redundant operations have
								// built up: 1999 skips it, 2000 rebuilds. A failed rebuild records
								// the error and replaces journalWriter.
								if (redundantOpCount >= 2000) {
									rebuildJournal()
								}
							} catch (e: IOException) {
								hasRebuildErrors = true
								journalWriter = p40.p0_2.c(p40.f_2())
							}
						}
					}
				}
			}
			
			7 -> {
				val tracker = b as OnboardingTracker?
				if (tracker != null) {
					val analytics = tracker as OnboardingAnalytics
					OnboardingAnalytics.logEvent(EventType.OPEN, null)
					analytics.logAttributes(mapOf("message" to "Start OnBoarding"))
				}
			}
			
			8 -> OnboardingAnalytics.trackStepShown(b as OnboardingStepModel)
			
			9 -> {
				val countries: List<Country?> = TypedRemoteConfig.getList(
					Country::class.java,
					"AND_COUNTRY_SELECTOR_LIST",
					true
				)
				(b as LiveDataViewModel).mutableData.setValue(Resource(null, 1, 0, countries))
			}
			
			10 -> {
				(b as HomeActivity).apply {
					lifecycleScope.launch(block = CampaignPreloadTask(2, null, 3) as suspend CoroutineScope.() -> Unit)
				}
			}
			
			else -> {
				// Returns true only when the invoked value is State.ShutDown; a value that is null
				// or not a State makes the cast throw.
				return b as State == State.ShutDown
			}
		}
		return Unit
	}
}
