/*
 * Feeds trip mode home data to the UI as a flow of view states backed by an unbounded channel, so
 * sends never suspend. updateDto and loadDto each launch a coroutine in the ViewModel scope and
 * ask the repository for a DTO. They emit a LoadTmHomeDto state only when the result is non-null,
 * and failures are only logged.
 */
package com.ixnerex.whitelabel.tripmode.flow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository
import com.ixnerex.whitelabel.tripmode.log.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

internal class TripModeHomeViewModel(private val repository: TripModeRepository) : ViewModel() {

    private val _state: Channel<TripModeViewState> = Channel(Channel.UNLIMITED)

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.d("TRIP_MODE", "TripModeHomeViewModel :: ${throwable.message}")
    }

    /**
     * consumeAsFlow allows a single collector, and collecting the returned flow a second time
     * throws.
     */
    fun getState(): Flow<TripModeViewState> = _state.consumeAsFlow()


    fun updateDto() {
        viewModelScope.launch(coroutineExceptionHandler) {
            repository.getTripModeDto()?.let {
                _state.send(TripModeViewState.LoadTmHomeDto(it))
            }

        }
    }

    fun loadDto() {
        viewModelScope.launch(coroutineExceptionHandler) {
            repository.getTripLatestModeDto()?.let {
                _state.send(TripModeViewState.LoadTmHomeDto(it))
            }
        }
    }
}
