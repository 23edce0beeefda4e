/*
 * Loads the main reels and then the additional reels off the main thread, appending each batch to
 * the shown list and announcing it on the event channel, while a second coroutine feeds queued
 * list actions to a collector. The shown list, in load order, is what syncCurrentItem indexes into
 * when the pager settles, so tracking fires once per change of reel.
 */
package app.collect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reels.action.LoadReels
import app.reels.action.UpdateAdditionalReels
import com.ixnerex.whitelabel.reels.model.ReelsDto
import flow.ReelsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reels.analytics.ReelsTracker

class ReelsViewModel(val reelsRepository: ReelsRepository) : ViewModel() {

    val settings: ReelsTracker
    val listChannel: Channel<Any>
    val eventChannel: Channel<Any>
    /** The reels sent to the screen, in pager order. */
    private val shown = mutableListOf<ReelsDto>()
    private var currentId: String? = null
    init {
        settings = ReelsTracker;
        this.listChannel = Channel(Channel.UNLIMITED);
        this.eventChannel = Channel(Channel.UNLIMITED);
        // The additional reels are loaded only after the first batch has been handled, so they
        // always land after it in shown and in the event order.
        this.viewModelScope.launch {
            val reels = withContext(reelsRepository.dispatcher as CoroutineDispatcher) { reelsRepository.loadReels() };
            if (reels != null) {
                shown.addAll(reels)
                eventChannel.send(LoadReels(reels));
            }
            val additionalReels = withContext(reelsRepository.dispatcher as CoroutineDispatcher) { reelsRepository.loadAdditionalReels() };
            if (additionalReels != null) {
                shown.addAll(additionalReels)
                eventChannel.send(UpdateAdditionalReels(additionalReels));
            }
        }
        this.viewModelScope.launch {
            listChannel.consumeAsFlow().collect(ReelActionCollector(this@ReelsViewModel, 0));
        }
    }

    /** Stores the reel's like (its liked flag as the holder set it). */
    suspend fun saveLike(reel: ReelsDto) {
        withContext(reelsRepository.dispatcher) { reelsRepository.saveLike(reel) }
    }

    /** The pager settled on position (wrapping over the reels): a newly shown reel is tracked. */
    fun syncCurrentItem(position: Int) {
        // Guards the modulo below against division by zero before any reel has loaded.
        if (shown.isEmpty()) return
        // Positions past the end wrap: with 5 reels, position 7 maps to index 2.
        val reel = shown[position % shown.size]
        if (reel.id != currentId) {
            currentId = reel.id
            settings.trackScreenOnStart(reel)
        }
    }
}
