/*
 * Routes values from many unrelated flows into one FlowCollector: each instance pairs an untyped
 * target with a case number, and emit casts both the target and each value to the types that case
 * expects before acting on them. Case 0 turns reel UI events into actions sent on the view model's
 * channel. The default case consumes those actions to fill the pager, preload, track, share and
 * open deep links. Case 9 renders account UI states into a fragment's bindings, and the remaining
 * cases drive single screens or widgets. A caseId that does not match the runtime types of target
 * or value fails with a ClassCastException at the cast.
 */
package app.collect


import app.support3.GlideImageLoader
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.ixnerex.whitelabel.account.component.MyAccountCircularImageView
import com.ixnerex.whitelabel.commons.webkit.favorite.FavoriteStateView
import com.ixnerex.whitelabel.debug.DebugSettingsActivity
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity
import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import com.ixnerex.whitelabel.navigationbar.ui.toolbar.secondaryItems.items.MultiActionClickListener
import com.ixnerex.whitelabel.reels.view.ReelsActivity
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import app.config3.NavigatorHolder

import app.dispatch2.ProgressController

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.ui.state.AccountModelLoaded
import app.ui.state.AccountSessionLoaded
import app.ui.state.Loading
import app.ui.state.LoginRequested
import app.ui.state.LoyaltyLoaded
import app.ui.state.ReloadRequested
import app.ui.state.UiState

import flightwidget.FlightWidgetHelper
import flightwidget.ImeCompat

import analytics.events.EventType

import reels.action.NavigateReel
import reels.action.ShareReel
import reels.action.UpdateReel
import reels.action.ReelEvent
import app.reels.action.LoadReels
import app.reels.action.NavigateToReel
import app.reels.action.ReelAction
import app.reels.action.ShareReel as ShareReelAction
import app.reels.action.UpdateAdditionalReels
import app.reels.ReelsAdapter
import app.logging.ReelsLogger
import actions.ActionDispatcher
import app.ui.binding2.AccountHeaderBinding
import app.ui.binding2.AccountToolbarBinding
import ui.componentlist.SectionComponentAdapter
import app.grid2.GridSpacingItemDecoration
import app.sections.SectionAdapter
import app.ui3.CookieSection
import app.reels.preload.ReelsPreloadScheduler
import reels.analytics.ReelsTracker
import ub.AccountFragment
import ub.AccountActionClickListener
import app.ui.helpers.UiHelpers
import kp.HomeEvent
import kp.Idle
import kp.ActionsLoaded
import kp.ActionsReset
import zn.ClickEvent

/**
 * The caseId fixes which branch of emit runs for the whole life of the instance, so one collector
 * serves exactly one kind of target and flow.
 */
class MultiFlowCollector(
    val target: Any,
    val caseId: Int
) : FlowCollector<Any?> {

    /**
     * Flow collection waits for emit to return, so the branches that suspend (channel sends in
     * case 0, the context switch in the default case) hold back the upstream flow until they
     * finish.
     */
    override suspend fun emit(value: Any?) {
        when (caseId) {
            0 -> handleReelEvent(
                target as ReelsViewModel,
                value as ReelEvent
            )
            1 -> handleDebugResult(target as DebugSettingsActivity, value as Boolean?)
            // Casting to Number accepts any numeric emission, such as an Int 50 or a Double 0.5,
            // and converts it to Float before it reaches the progress bar.
            2 -> updateProgress(target as ProgressController, (value as kotlin.Number).toFloat())
            3 -> {
                val uri = value as kotlin.Unit
                val widgetHelper = target as FlightWidgetHelper
                // The emitted Unit carries no data and acts only as a trigger. On API levels below
                // 34 the emission is ignored.
                if (Build.VERSION.SDK_INT >= 34) {
                    val window = widgetHelper.inputMethodManager
                    val view = widgetHelper.primary as View
                    ImeCompat.resetInput(window, view)
                }
            }
            4 -> updateCookies(target as CookieSection, value as Map<*, *>)
            5 -> handleHomeEvent(target as HomeActivity, value as HomeEvent)
            6 -> {
                val bool = value as Boolean
                // Only a true emission moves the splash forward; false does nothing.
                if (bool) {
                    val splashActivity = target as SplashActivity
                    splashActivity.checkOnboardingAndProceed()
                }
            }
            7 -> {
                // Null click events are dropped; non-null ones are passed to the target, which is
                // treated as a callback.
                val value2 = value as ClickEvent?
                if (value2 == null) {
                } else {
                    // Generic types are erased at runtime, so this cast checks only that the
                    // target is a Function1, not its parameter type.
                    val function111 = target as Function1<ClickEvent, Unit>
                    val clickEvent = value2
                    function111.invoke(clickEvent)
                }
            }
            8 -> {
                val uri = value as FavoriteStateView
                val bottomNavigationView = target as BottomNavigationView
                // Any FavoriteStateView emission sets the "TripsTab" badge; the value's contents
                // are not read.
                bottomNavigationView.setBadge("TripsTab", true)
            }
            9 -> renderAccountState(target as AccountFragment, value as UiState)
            else -> handleReelAction(target as ReelsActivity, value as ReelAction)
        }

    }

    /**
     * UpdateReel is handled locally: it logs, tracks a FAVORITE event with the current play time
     * and saves the like. ShareReel and NavigateReel are rewrapped as reel actions and sent on the
     * view model's eventChannel, where send may suspend until the channel accepts them. Any other
     * event type is ignored.
     */
    private suspend fun handleReelEvent(reelsViewModel: ReelsViewModel, reelUiEvent: ReelEvent) {
        val channel = reelsViewModel.eventChannel
        val value = reelUiEvent
        val likeEvent = value as? UpdateReel
        if (likeEvent != null) {
            val reelDto = likeEvent.reel
            val tracker = reelsViewModel.tracker
            ReelsLogger.log("markAsLiked :: " + reelDto.id)
            tracker.track(EventType.FAVORITE, reelDto.id, playTime = ReelsTracker.playTime())
            // The save runs in its own coroutine on viewModelScope, so this emission returns
            // without waiting for it and the save is tied to the view model's lifetime.
            reelsViewModel.viewModelScope.launch {
                reelsViewModel.saveLike(reelDto)
            }
        } else {
            val value2 = value as? ShareReel
            if (value2 != null) {
                val reel2 = value2.reel
                // The event type and the action type are both named ShareReel, in different
                // packages; the action is the one imported as ShareReelAction.
                channel.send(ShareReelAction(reel2))
            } else {
                val value3 = value as? NavigateReel
                if (value3 != null) {
                    val reel3 = value3.reel
                    channel.send(NavigateToReel(reel3))
                }
            }
        }
    }

    /**
     * A null result is ignored, true opens the debug screen and false closes the activity.
     */
    private fun handleDebugResult(debugSettingsActivity: DebugSettingsActivity, boolean: Boolean?) {
        boolean?.let {
            if (it) {
                debugSettingsActivity.openDebugScreen(1, null, null)
            } else {
                debugSettingsActivity.finish()
            }
        }
    }

    private fun updateProgress(progressController: ProgressController, float: Float) {
        progressController.progress.setProgress(float)
    }

    /**
     * Replaces the whole list with key/value pairs in the map's iteration order and redraws every
     * row; an empty map leaves an empty list.
     */
    private fun updateCookies(cookieSection: CookieSection, map: Map<*, *>) {
        val adapter = cookieSection.adapter
        adapter.items = map.map { Pair(it.key, it.value) }
        adapter.notifyDataSetChanged()
    }

    /**
     * HomeActivity.sHomeFirstVisit is a class-level flag that acts as a one-shot guard shared by
     * every HomeActivity. The first ActionsLoaded sets it and dispatches its actions. Later
     * ActionsLoaded events are skipped until an ActionsReset clears the flag, and Idle and other
     * events change nothing.
     */
    private fun handleHomeEvent(homeActivity: HomeActivity, homeEvent: HomeEvent) {
        when (homeEvent) {
            is Idle -> {
            }
            is ActionsLoaded -> if (!HomeActivity.sHomeFirstVisit) {
                HomeActivity.sHomeFirstVisit = true
                (homeActivity.lazyDelegate.value as ActionDispatcher).dispatchAll(homeEvent.actions)
            }
            is ActionsReset -> HomeActivity.sHomeFirstVisit = false
            else -> {
            }
        }

    }

    /**
     * Each UiState subtype updates its own part of the fragment. Session, model and loyalty states
     * write to the header and toolbar bindings, Loading only logs, ReloadRequested restarts
     * loading, and LoginRequested opens the login screen. Unknown states are ignored.
     */
    private fun renderAccountState(fragment: AccountFragment, state: UiState) {
        when (state) {
            is Loading -> LogInstrumentation.d("Loyalty", "is loading view :: ${state.isLoading}")
            is AccountSessionLoaded -> {
                val session = state.session
                val loggedOutCard: View = (fragment.binding.header as AccountHeaderBinding).loggedOut.card as CardView
                // The logged-out card is only shown without a session and when the model defines it
                loggedOutCard.visibility =
                    if (session == null && fragment.myAccountModel?.header?.loggedOutItem != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // With a session, name, email and avatar are filled and the user info block is
                // shown; without one, the block is hidden and the scroll view gets l(33).
                if (session != null) {
                    ((fragment.binding.header as AccountHeaderBinding).userInfo.name as TextView).text = session.name
                    ((fragment.binding.header as AccountHeaderBinding).userInfo.email as TextView).text = session.email
                    GlideImageLoader.loadImage(
                        (fragment.binding.header as AccountHeaderBinding).userInfo.avatar as MyAccountCircularImageView,
                        session.picture
                    )
                    ((fragment.binding.header as AccountHeaderBinding).userInfo.container as ConstraintLayout).visibility =
                        View.VISIBLE
                } else {
                    ((fragment.binding.header as AccountHeaderBinding).userInfo.container as ConstraintLayout).visibility =
                        View.GONE
                    (fragment.binding.scrollView as NestedScrollView).l(33)
                }
            }
            is AccountModelLoaded -> {
                val model = state.model
                // A null model leaves the screen unchanged. The stored myAccountModel is what
                // AccountSessionLoaded reads to decide on the logged-out card, but that decision
                // is made only when a session state arrives, so a model loaded afterwards does not
                // re-show the card.
                if (model != null) {
                    val binding = fragment.binding
                    fragment.myAccountModel = model
                    val header = model.header
                    if (header != null) {
                        val mainActions = header.mainActions
                        if (mainActions != null) {
                            val actionsList = binding.mainActions as RecyclerView
                            // The spacing decoration is added only when the list has none, so
                            // repeated model loads do not stack spacing. Its column count comes
                            // from the first load: with 4 main actions it is built with 4, and a
                            // later model with 3 actions keeps that decoration.
                            if (actionsList.itemDecorationCount == 0) {
                                actionsList.g(GridSpacingItemDecoration(mainActions.size))
                            }
                            val context = fragment.requireContext()
                            // A new adapter is created on every model load, replacing the previous
                            // one and its items.
                            actionsList.adapter = SectionComponentAdapter(context, mainActions, fragment.invoker(), 1)
                        }
                        val alertsItem = header.alertsItem
                        // The alerts icon is shown, loaded and made clickable only when the header
                        // defines an alerts item; otherwise it is hidden.
                        if (alertsItem != null) {
                            (fragment.binding.toolbar as AccountToolbarBinding).alertsIcon.visibility = View.VISIBLE
                            GlideImageLoader.loadImage(
                                (fragment.binding.toolbar as AccountToolbarBinding).alertsIcon,
                                alertsItem.img
                            )
                            (fragment.binding.toolbar as AccountToolbarBinding).alertsIcon
                                .setOnClickListener(MultiActionClickListener(7, fragment, header))
                        } else {
                            (fragment.binding.toolbar as AccountToolbarBinding).alertsIcon.visibility = View.GONE
                        }
                        (fragment.binding.toolbar as AccountToolbarBinding).titleText.text = header.title
                        val avatar = (fragment.binding.header as AccountHeaderBinding).userInfo.avatar as MyAccountCircularImageView
                        // The avatar is also loaded from the session picture on
                        // AccountSessionLoaded, so whichever of the two states arrives last
                        // decides the image shown. The logged-in item may be absent, in which case
                        // a null image is passed.
                        GlideImageLoader.loadImage(avatar, header.loggedInItem?.img)
                        val loyaltyActions = header.loyaltyItem?.actions
                        // A click listener is set only when loyalty actions exist; nothing here
                        // removes a listener set by an earlier model.
                        if (loyaltyActions != null) {
                            ((fragment.binding.header as AccountHeaderBinding).loyalty.root as FrameLayout)
                                .setOnClickListener(AccountActionClickListener(fragment, loyaltyActions, 0))
                        }
                        val clubDespegarItem = header.clubDespegarItem
                        // This card is shown and filled only when the header has this item; an
                        // absent item does not hide a card shown by an earlier model.
                        if (clubDespegarItem != null) {
                            ((fragment.binding.header as AccountHeaderBinding).clubDespegar.card as CardView).visibility =
                                View.VISIBLE
                            GlideImageLoader.loadImage(
                                (fragment.binding.header as AccountHeaderBinding).clubDespegar.image as ImageView,
                                clubDespegarItem.img
                            )
                            ((fragment.binding.header as AccountHeaderBinding).clubDespegar.title as TextView).text =
                                clubDespegarItem.title
                            ((fragment.binding.header as AccountHeaderBinding).clubDespegar.subtitle as TextView).text =
                                clubDespegarItem.subtitle
                            ((fragment.binding.header as AccountHeaderBinding).clubDespegar.card as CardView)
                                .setOnClickListener(MultiActionClickListener(8, fragment, clubDespegarItem))
                        }
                        val loggedOutBinding = (fragment.binding.header as AccountHeaderBinding).loggedOut
                        val loggedOutItem = header.loggedOutItem
                        // The logged-out card's content is filled here, but its visibility is
                        // decided on AccountSessionLoaded. The login button gets a listener only
                        // when its actions are present.
                        if (loggedOutItem != null) {
                            val titleView = loggedOutBinding.content as TextView
                            val loginButton = loggedOutBinding.button as UiEvaButton
                            titleView.text = loggedOutItem.title
                            GlideImageLoader.loadImage(loggedOutBinding.image as AppCompatImageView, loggedOutItem.img)
                            loginButton.text = loggedOutItem.button?.text
                            val buttonActions = loggedOutItem.button?.actions
                            if (buttonActions != null) {
                                loginButton.setOnClickListener(AccountActionClickListener(fragment, buttonActions, 1))
                            }
                        }
                    }
                    val sections = model.bodyContent?.sections
                    if (sections != null) {
                        val sectionsList = binding.sections as RecyclerView
                        // Same guard as the main actions list: the decoration is added once per
                        // RecyclerView.
                        if (sectionsList.itemDecorationCount == 0) {
                            sectionsList.g(com.google.android.material.datepicker.g_2())
                        }
                        sectionsList.adapter = SectionAdapter(sections, fragment.invoker())
                    }
                }
            }
            is LoyaltyLoaded -> {
                // A null loyalty hides the loyalty block; a non-null one is styled and then shown.
                val loyalty = state.loyalty
                ((fragment.binding.header as AccountHeaderBinding).loyalty.root as FrameLayout).visibility =
                    if (loyalty != null) View.VISIBLE else View.GONE
                val loyaltyBinding = (fragment.binding.header as AccountHeaderBinding).loyalty
                val loyaltyRoot: View = loyaltyBinding.root as FrameLayout
                if (loyalty != null) {
                    // When the style or either of its colors is missing, white is used.
                    val backgroundColor: Int = loyalty.style?.backgroundColor ?: android.graphics.Color.WHITE
                    val textColor: Int = loyalty.style?.textColor ?: android.graphics.Color.WHITE
                    (loyaltyBinding.mainActions as CardView).setCardBackgroundColor(backgroundColor)
                    val icon: ImageView = loyaltyBinding.scrollView as AppCompatImageView
                    GlideImageLoader.loadImage(icon, loyalty.icon)
                    icon.setColorFilter(textColor)
                    val title = loyaltyBinding.toolbar as TextView
                    title.setTextColor(textColor)
                    title.text = loyalty.title
                    val points = loyaltyBinding.sections as TextView
                    points.setTextColor(textColor)
                    points.text = loyalty.points
                    val drawable = GradientDrawable()
                    // A fill color of 0 is fully transparent, so the drawable shows only the
                    // stroke as an outline around the points text.
                    drawable.setColor(0)
                    // Both sizes are 4 and 18 multiplied by density, rounded half up. At density 2.0
                    // the stroke is 8 px and the radius 36 px. At density 3.0 they are 12 px and
                    // 54 px.
                    drawable.setStroke((4 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(), textColor)
                    drawable.cornerRadius =
                        (18 * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat()
                    points.background = drawable
                    (loyaltyBinding.header as AppCompatImageView).setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
                    loyaltyRoot.visibility = View.VISIBLE
                } else {
                    loyaltyRoot.visibility = View.GONE
                }
            }
            is ReloadRequested -> {
                val viewModel = fragment.viewModel
                // The reload is launched on the view model's scope and dispatcher and not awaited,
                // so rendering continues while it runs.
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.reload()
                }
            }
            is LoginRequested -> {
                val context = fragment.requireContext()
                // The login intent comes from the loginNavigator in the app component's features
                // and is started from the fragment's context.
                context.startActivity(UiHelpers.appComponent().features().loginNavigator.createIntent(context))
            }
            else -> {
            }
        }
    }

    /**
     * LoadReels builds the pager, UpdateAdditionalReels appends to it, ShareReelAction and
     * NavigateToReel act on one reel, and any other action is ignored. Only sharing suspends this
     * emission.
     */
    private suspend fun handleReelAction(reelsActivity: ReelsActivity, reelAction: ReelAction) {
        when (reelAction) {
            is LoadReels -> {
                val reels = reelAction.reels
                // The preload scheduler is kept in ReelsPreloadScheduler.instance and reused. When
                // none exists yet, one bound to this activity is created inside a lock on the
                // companion and stored there.
                val scheduler = ReelsPreloadScheduler.instance ?: synchronized(ReelsPreloadScheduler.Companion) {
                    ReelsPreloadScheduler(reelsActivity).also { ReelsPreloadScheduler.instance = it }
                }
                scheduler.preload(reels)
                // The selected reel is tracked, or else the first one. An empty list tracks
                // nothing.
                val selectedReel = reels.firstOrNull { it.selected }
                if (selectedReel != null) {
                    ReelsTracker.onReelSelected(selectedReel)
                } else if (reels.isNotEmpty()) {
                    ReelsTracker.onReelSelected(reels[0])
                }
                // The adapter is given a mutable copy of the loaded list together with the view
                // model's actionChannel, so its rows can send actions back.
                val list = reels.toMutableList()
                val viewModel = reelsActivity.viewModel
                val adapter = ReelsAdapter(list, viewModel.actionChannel, reelsActivity)
                reelsActivity.adapter = adapter
                val pager = reelsActivity.binding.content as ViewPager2
                pager.adapter = adapter
                pager.setCurrentItem(reels.indexOfFirst { it.selected }, false)
            }
            is UpdateAdditionalReels -> {
                val additionalReels = reelAction.additionalReels
                val adapter = reelsActivity.adapter
                // Until a LoadReels has created the adapter, extra reels are not added to the
                // pager, though they are still preloaded below.
                if (adapter != null) {
                    val items = adapter.items
                    // Only reels whose id is not already in the adapter are appended
                    val newReels = additionalReels.filter { reel -> items.none { it.id == reel.id } }
                    // The insert starts at the old size. With 5 items and 2 new reels, rows 5 and
                    // 6 are reported as inserted. If every reel was a duplicate, the count is 0.
                    val start = items.size
                    items.addAll(newReels)
                    adapter.notifyItemRangeInserted(start, newReels.size)
                }
                val scheduler = ReelsPreloadScheduler.instance ?: synchronized(ReelsPreloadScheduler.Companion) {
                    ReelsPreloadScheduler(reelsActivity).also { ReelsPreloadScheduler.instance = it }
                }
                // Preloading receives the full additionalReels list, including reels filtered out
                // above as already present.
                scheduler.preload(additionalReels)
            }
            is ShareReelAction -> {
                val deepLinkConfig = reelsActivity.deepLinkConfig
                val reel = reelAction.reel
                // Sharing runs on the deep link config's dispatcher, and this emission waits until
                // it returns.
                withContext(deepLinkConfig.dispatcher) {
                    deepLinkConfig.share(reel, reelsActivity)
                }
            }
            is NavigateToReel -> {
                val reel = reelAction.reel
                ReelsLogger.log("onCtaPressed :: " + reel.id)
                ReelsTracker.track(
                    EventType.CLICK,
                    reel.id,
                    url = reel.offerInfo?.url ?: reel.ctaLink,
                    playTime = ReelsTracker.playTime()
                )
                // The offer URL is preferred and ctaLink is the fallback, the same choice used for
                // the tracked url above. With neither, the click is still logged and tracked but
                // nothing is opened.
                val link = reelAction.reel.offerInfo?.url ?: reelAction.reel.ctaLink
                if (link != null) {
                    val uri = Uri.parse(link)
                    NavigatorHolder.deepLinkHandler.openDeepLink(reelsActivity, uri)
                }
            }
            else -> {
            }
        }

    }
}
