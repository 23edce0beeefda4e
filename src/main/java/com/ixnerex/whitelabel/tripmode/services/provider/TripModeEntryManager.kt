/*
 * Decides whether the trip mode entry point is shown and announces the result on the app event
 * bus. The decision rests on login state, feature configuration and the stored trip timeline.
 * reloadData launches its work in the caller's scope: ineligible users or finished trips go
 * through wipeData, which publishes unavailability, deletes stored data and hides the entry
 * button. A started trip publishes availability, sets the current city, preloads images and
 * prefetched vouchers, and updates the entry button. The availability flag lives in the companion
 * object, so every instance shares it and tripModeIsAvailable reads it back.
 */
package com.ixnerex.whitelabel.tripmode.services.provider

import app.core2.BaseApplication
import analytics.events.EventBus
import app.core2.Event
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.services.provider.validation.UserInTripValidator
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.tripmode.tracker.TripModeVouchersTracker
import com.ixnerex.whitelabel.uicommon.domain.TripModeButtonResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date

internal class TripModeEntryManager(
    private val tripModeRepository: TripModeRepository,
    private val tripModeConfig: TripModeConfig = TripModeConfigImpl(),
    private val eventBus: EventBus = BaseApplication.instance.settings.eventBus,
) : TripModeManager {

    /**
     * Returns right after launching, and cancelling the caller's scope stops the check. When the
     * repository has no stored model, nothing is published or changed.
     */
    override suspend fun reloadData(externalScope: CoroutineScope) {
        externalScope.launch {
            TripModeTraceTracker.trackUserConditionBeforeTripModeFlow()
            if (!tripModeConfig.isUserLoggedIn() || !tripModeConfig.isEnabledTripModeFeature()) {
                wipeData(externalScope)
                TripModeTraceTracker.trackWipeDataUserIsNotEnableForThisFeature()
                return@launch
            } else
                Log.d("TRIP_MODE", "RequestWorker :: User is enable to generate a request")

            val tripModeData = tripModeRepository.getTripModeModel()
            tripModeData?.let { tripModeModel ->
                val today = Date()
                val tripHasStarted: Boolean = UserInTripValidator.hasTripStarted(today, tripModeModel.timeline)
                val tripHasFinished: Boolean =  UserInTripValidator.isTripEnded(today, tripModeModel.timeline, tripModeConfig.getEndDatePlusDays())
                // Finished is checked first, so a trip that counts as both started and finished is
                // wiped rather than shown. A trip that is neither, such as one that has not begun,
                // only hides the button and keeps its stored data.
                when {
                    tripHasFinished -> {
                        wipeData(externalScope)
                    }
                    tripHasStarted -> {
                        TripModeTraceTracker.trackUserAbTestingBranch(tripModeModel.products)
                        TripModeConfigImpl.currentCity = tripModeModel.timeline?.getCurrentCity()
                        isAvailable = true
                        publishTripModeState(isAvailable)

                        TripModeImagePreloader.preloadTripModeImages(tripModeModel, externalScope)

                        tripModeModel.contentPrefetch?.let { contentPrefetch ->
                            when {
                                contentPrefetch.isEmpty() -> TripModeTraceTracker.trackNoVouchersForDownload()
                                else -> {
                                    TripModeVouchersTracker.logPrefetchVouchers(contentPrefetch)
                                    TripModeVouchersPreloader.preloadTripModeVouchers(contentPrefetch, externalScope)
                                }
                            }
                        }

                        // The button receives the entry of the model returned by
                        // replacePlaceHolders(null), and a null model passes a null entry, which
                        // hides the button.
                        tripModeModel.replacePlaceHolders(null).let { tripModeDomainModel ->
                            TripModeButtonResolver.updateEntryButton(tripModeDomainModel?.entry, externalScope)
                        }
                    } else -> {
                        isAvailable = false
                        publishTripModeState(isAvailable)

                        TripModeTraceTracker.trackHideEntryButton(today.toString(), tripHasStarted, tripHasFinished)
                        TripModeButtonResolver.updateEntryButton(null, externalScope)
                    }
                }
            }
        }
    }

    /**
     * Runs in its own coroutine, so the caller carries on to its tracking call before deletion
     * finishes.
     */
    private fun wipeData(externalScope: CoroutineScope) {
        externalScope.launch {
            isAvailable = false
            publishTripModeState(isAvailable)

            tripModeRepository.deleteTripModeData()
            TripModeButtonResolver.updateEntryButton(null, externalScope)
        }
    }


    private fun publishTripModeState(isAvailable: Boolean) {
        val event = Event(
            topicName = "GENERAL",
            eventName = "TRIP_MODE",
            data = mapOf(KEY_IS_AVAILABLE to isAvailable)
        )
        eventBus.postUpdate(event)
    }

    override fun tripModeIsAvailable(): Boolean {
        return isAvailable
    }

    companion object {
        private const val KEY_IS_AVAILABLE = "isAvailable"
        /**
         * Shared by every instance, and stays false until a started trip has been seen.
         */
        private var isAvailable = false
    }
}
