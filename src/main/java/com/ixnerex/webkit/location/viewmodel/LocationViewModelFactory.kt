/*
 * Builds LocationViewModel instances from a fused location client when a ViewModelProvider asks
 * for them; the client is passed straight to the view model's constructor.
 */
package com.ixnerex.webkit.location.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.location.FusedLocationProviderClient

import kotlinx.coroutines.CoroutineScope

class LocationViewModelFactory(
    private val fusedLocationClient: FusedLocationProviderClient,
    @Suppress("UNUSED_PARAMETER") private val coroutineScope: CoroutineScope
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds a LocationViewModel on the stored client, so
        // requests made through this factory must be for that class.
        return LocationViewModel(fusedLocationClient) as T
    }
}
