/*
 * Builds one of two home view models, chosen by which constructor made the factory. The activity
 * constructor gets a repository and a mode-2 listener for this package's HomeViewModel. The other
 * constructor stores a dispatcher holder and navigator for the app.home2 HomeViewModel.
 */
package app.errors.handling

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adapters.ComponentLayoutMapping
import app.taldezo.ActionEventListener
import app.home2.HomeViewModel as NewHomeViewModel
import home.HomeRepositoryProvider
import coroutine.dispatch.IoDispatcherHolder
import com.ixnerex.whitelabel.commons.domain.Navigator

class ViewModelFactory : ViewModelProvider.Factory {

	/**
	 * kind picks the branch in create; first and second hold that branch's arguments untyped and
	 * are cast back there, so their contents must match kind.
	 */
	val kind: Int
	val first: Any?
	val second: Any?

	constructor(
		dispatcherHolder: IoDispatcherHolder,
		navigator: Navigator,
	) {
		kind = 1
		first = dispatcherHolder
		second = navigator
	}

	constructor(activity: FragmentActivity) {
		kind = 0
		first = HomeRepositoryProvider.getRepository(activity)
		second = ActionEventListener(2)
	}

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {

		// modelClass is ignored, so the requested class must be the one this kind builds, or the
		// unchecked cast fails where the result is used.
		return when (kind) {

			0 -> HomeViewModel(
				first as ComponentLayoutMapping,
				second as ActionEventListener
			) as T

			else -> NewHomeViewModel(first as IoDispatcherHolder, second as Navigator) as T
		}
	}
}
