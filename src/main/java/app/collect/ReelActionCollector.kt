package app.collect

import analytics.events.EventType
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.core2.BaseApplication
import app.logging.ExceptionLogger
import app.reels.action.LoadReels
import app.reels.action.Navigate
import app.reels.action.ShareReel as ShareReelAction
import app.reels.action.UpdateAdditionalReels
import app.reels.preload.ReelsPreloadScheduler
import com.ixnerex.whitelabel.reels.view.ReelsActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import reels.action.NavigateReel
import reels.action.ShareReel
import reels.action.UpdateReel
import reels.analytics.ReelsTracker

/**
 * The reels screen's two collectors. Kind 0 (target: the ReelsViewModel) takes the holders' user
 * intents: a like is tracked and saved, share and navigate go on to the view model's event
 * channel. Kind 1 (target: the ReelsActivity) takes those events: loaded and additional reels are
 * shown and preloaded, a share opens the share sheet, a navigate opens the reel's link.
 */
class ReelActionCollector(val target: Any, val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (kind == 0) onUserIntent(target as ReelsViewModel, value) else onScreenEvent(target as ReelsActivity, value)
    }

    private suspend fun onUserIntent(viewModel: ReelsViewModel, value: Any?) {
        when (value) {
            is UpdateReel -> {
                val reel = value.reel
                ExceptionLogger.logMessage("markAsLiked :: " + reel.id)
                viewModel.settings.trackEvent(EventType.FAVORITE, reel.id)
                // Saved in its own coroutine, so the next intent is not held up by the write.
                viewModel.viewModelScope.launch { viewModel.saveLike(reel) }
            }
            is ShareReel -> viewModel.eventChannel.send(ShareReelAction(value.reel))
            is NavigateReel -> viewModel.eventChannel.send(Navigate(value.reel))
            else -> {}
        }
    }

    private fun onScreenEvent(activity: ReelsActivity, value: Any?) {
        when (value) {
            is LoadReels -> {
                val reels = value.reels
                preloader(activity).preload(reels)
                activity.showReels(reels)
                val selected = reels.indexOfFirst { it.selected }
                if (selected > 0) {
                    (activity.binding.topMessage as ViewPager2).setCurrentItem(selected, false)
                }
            }
            is UpdateAdditionalReels -> {
                val additional = value.additionalReels
                activity.addReels(additional)
                preloader(activity).preload(additional)
            }
            is ShareReelAction -> {
                val reel = value.reel
                val text = listOfNotNull(reel.title, reel.offerInfo?.url ?: reel.ctaLink ?: activity.intent.data?.toString())
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text.joinToString("\n"))
                activity.startActivity(Intent.createChooser(send, reel.shareButtonText))
            }
            is Navigate -> {
                val reel = value.reel
                ExceptionLogger.logMessage("onCtaPressed :: " + reel.id)
                // The offer url wins over the cta link; without either the click is only tracked.
                val link = reel.offerInfo?.url ?: reel.ctaLink
                ReelsTracker.trackEvent(EventType.CLICK, reel.id, url = link)
                if (link != null) {
                    BaseApplication.instance.settings.uriHandlerManager
                        .resolveIntent2(Uri.parse(link), null).intent?.let { activity.startActivity(it) }
                }
            }
            else -> {}
        }
    }

    private fun preloader(activity: ReelsActivity): ReelsPreloadScheduler =
        ReelsPreloadScheduler.instance ?: synchronized(ReelsPreloadScheduler.Companion) {
            ReelsPreloadScheduler.instance ?: ReelsPreloadScheduler(activity).also { ReelsPreloadScheduler.instance = it }
        }
}
