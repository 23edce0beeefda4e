package com.ixnerex.whitelabel.uicommon.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The trip mode entry button the screens show: the current trip's entry, or none (null). */
object TripModeButtonResolver {

    private val entry = MutableStateFlow<Driver?>(null)

    val entryButton: StateFlow<Driver?> = entry

    fun updateEntryButton(button: Driver?, externalScope: CoroutineScope) {
        externalScope.launch { entry.emit(button) }
    }
}
