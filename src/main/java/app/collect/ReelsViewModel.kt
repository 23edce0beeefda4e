package app.collect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.reels.action.LoadReels
import app.reels.action.UpdateAdditionalReels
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
    init {
        settings = ReelsTracker;
        // With unlimited capacity, send never suspends, and events queue until they are collected.
        this.listChannel = Channel(Channel.UNLIMITED);
        this.eventChannel = Channel(Channel.UNLIMITED);
        this.viewModelScope.launch {
            // Both loads run in order on the repository dispatcher, and a null result sends
            // nothing. Additional reels load only after the first result is sent.
            val reels = withContext(reelsRepository.dispatcher as CoroutineDispatcher) { reelsRepository.loadReels() };
            if (reels != null) {
                eventChannel.send(LoadReels(reels));
            }
            val additionalReels = withContext(reelsRepository.dispatcher as CoroutineDispatcher) { reelsRepository.loadAdditionalReels() };
            if (additionalReels != null) {
                eventChannel.send(UpdateAdditionalReels(additionalReels));
            }
        }
        this.viewModelScope.launch {
            // Collection ends when viewModelScope is cleared, and consumeAsFlow allows only one
            // collector.
            listChannel.consumeAsFlow().collect(ReelActionCollector(this@ReelsViewModel, 0));
        }
    }
}
