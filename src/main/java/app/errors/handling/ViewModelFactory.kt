package app.errors.handling

import androidx.fragment.app.p0_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adapters.ComponentLayoutMapping
import app.taldezo.ActionEventListener
import app.home2.NewHomeViewModel
import home.HomeRepositoryProvider
import coroutine.dispatch.IoDispatcherHolder
import app.data.DataSource

class ViewModelFactory : ViewModelProvider.Factory {

	/**
	 * 0 builds HomeViewModel and 1 builds NewHomeViewModel.
	 */
	val kind: Int
	val first: Any?
	val second: Any?

	constructor(
		dispatcherHolder: IoDispatcherHolder,
		dataSource: DataSource,
	) {
		kind = 1
		first = dispatcherHolder
		second = dataSource
	}

	constructor(activity: p0_2) {
		kind = 0
		// The repository is resolved once, when the factory is created.
		first = HomeRepositoryProvider.getRepository(activity)
		second = ActionEventListener(2)
	}

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {

		// The result depends only on kind, and modelClass is never consulted.
		return when (kind) {

			0 -> HomeViewModel(
				first as ComponentLayoutMapping,
				second as ActionEventListener
			) as T

			else -> NewHomeViewModel(first as IoDispatcherHolder, second as DataSource) as T
		}
	}
}
