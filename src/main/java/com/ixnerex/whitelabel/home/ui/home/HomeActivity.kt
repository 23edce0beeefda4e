/*
 * Hosts the home screen: a bottom navigation bar over one fragment container in which each tab
 * keeps its own back stack of fragments. Those stacks live in BoardingPassDataSource as a map from
 * tab id to a deque of fragment tags, plus the id of the selected tab. Incoming intents go through
 * handleTabIntent, which resolves a tab, selects its stack, trims it according to the
 * NavigationType and pushes the intent's fragment with showTabFragment. navigateToTab and
 * selectTab build a tab's root fragment from its URL only while that tab's stack is empty, so a
 * tab that already has a stack is left as it was. Creation also wires in-app messaging, back
 * handling, deferred deep links, shortcut syncing and system-bar insets.
 */
package com.ixnerex.whitelabel.home.ui.home

import app.core2.BaseApplication
import app.analytics.TraceProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import tracking.PerformanceTrace
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import backstack.BoardingPassDataSource
import com.ixnerex.whitelabel.home.badges.BadgeManager
import app.taldezo.ActionCallback
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.taldezo.InAppMessageScope
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.webkit.Backwardable
import com.ixnerex.whitelabel.home.domain.BottomNavigation
import com.ixnerex.whitelabel.home.domain.BottomNavigationItem
import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import com.gm.despegar.R
import app.core2.BaseActivity
import analytics.events.DeviceIdentity
import actions.ActionDispatcher
import actions.ActionRegistry
import app.util4.UtilBase
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import deeplink.SocialMetadata
import fragments.FragmentHost
import home3.BottomNavHolder
import home3.collectChatState
import home3.collectInstallReferrer
import telvidex.DeferredDeepLinkHandler
import home3.HomeStateHandler
import taldezo.AppServices
import taldezo.TaldeZoViewModel
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.launch
import app.taldezo.InAppMessageObserver
import navigation.TabNavigationHost
import popup.PopupHost
import shortcut.ShortcutSyncJob
import shortcut.ShortcutsManager
import app.tracking4.AppTimeTracker
import app.tracking4.Checkpoint
import viewbinding.ContentBinding

/**
 * bottomNavigation is lateinit, and only onNewIntent and handleTabIntent check isInitialized;
 * navigateToTab, selectTab and resetTabAt read it directly and throw if it has not been assigned
 * yet.
 */
class HomeActivity : BaseActivity(),
    TabNavigationHost,
    FragmentHost,
    PopupHost {

    companion object {
        @JvmField
        var sHomeFirstVisit = false

        /** Opens the home on tab [tabId]; [navigationType] says how a fragment the intent carries is shown there (handleTabIntent). */
        fun getIntent(context: Context, tabId: String, navigationType: NavigationType): Intent =
            Intent(context, HomeActivity::class.java)
                .putExtra("com.ixnerex.whitelabel.intent.extra.HOME_TAB_ID", tabId)
                .putExtra("com.ixnerex.whitelabel.intent.extra.NAVIGATION_TYPE", navigationType)
    }

    /**
     * Taken from the activity's own ViewModelStore in innerOnCreate, so the same instance is
     * returned after a configuration change.
     */
    lateinit var homeViewModel: BottomNavHolder
    lateinit var binding: ContentBinding
    /**
     * Set by onNewIntent when an intent arrives while the window has no focus;
     * onWindowFocusChanged clears it and handles the intent once focus returns.
     */
    var hasPendingIntent = false
    /**
     * Started before super.innerOnCreate, so the base class's setup falls inside the measured
     * span.
     */
    var startupTrace: PerformanceTrace? = null

    /**
     * The dispatcher and its registry are built on the first chatComponent call, not when the
     * activity is constructed.
     */
    val lazyDelegate = lazy { ActionDispatcher(ActionRegistry(this)) }

    lateinit var bottomNavigation: BottomNavigation

    /**
     * Returned unchanged by isBackNavigationEnabled.
     */
    val allowsBackNavigation = true

    /**
     * Returned unchanged by isTabNavigationEnabled.
     */
    val showsBottomNavigation = true

    /**
     * Returned unchanged by isLegacyLayout.
     */
    val supportsAppBar = true

    /**
     * Every tab method casts its stacks to a LinkedHashMap of tab id to ArrayDeque of fragment
     * tags and reads currentTabId as the selected tab; it is created in innerOnCreate and must
     * exist before any of them run.
     */
    lateinit var multiBackStackFragmentManager: BoardingPassDataSource

    /**
     * Passed to every bottomNavigation lookup, so tab items and indexes are resolved for the
     * site's country code.
     */
    var navigationSection: String? = null

    /**
     * Only gates the transition back to start; transitionToEnd runs whatever its value.
     */
    var transitionEnabled = true

    override fun popTabBackStack(): Boolean {
        // Number of fragments in the back stack of the current tab
        val currentTab = multiBackStackFragmentManager.currentTabId as String?
        val stackSize = if (currentTab != null) {
            // A tab with no entry in the map counts as an empty stack, size 0.
            val stack = (multiBackStackFragmentManager.stacks as java.util.LinkedHashMap<*, *>)[currentTab] as ArrayDeque<*>?
            if (stack != null) {
                stack.size
            } else {
                0
            }
        } else {
            0
        }
        // The root is never popped: a stack of [root, detail] (size 2) pops detail and returns
        // true, while [root] (size 1) returns false so the caller lets the press go on.
        if (stackSize > 1) {
            multiBackStackFragmentManager.pop()
            return true
        }
        return false
    }

    override fun getStatusBarInitialColor(): Int? {
        return null
    }

    override fun isBackNavigationEnabled(): Boolean {
        return allowsBackNavigation
    }

    override fun isTabNavigationEnabled(): Boolean {
        return showsBottomNavigation
    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        BaseApplication.instance.getSettings()
        // The trace name is fixed, so every start of the home reports under the same trace.
        startupTrace = TraceProvider.startTrace("HomeInit")
        AppTimeTracker.setStartTime(Checkpoint.HomeInit)

        super.innerOnCreate(savedInstanceState)

        homeViewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[BottomNavHolder::class]

        // Inflates the home layout and binds its required child views
        val view = layoutInflater.inflate(R.layout.wl_activity_home, null, false)
        // Each required child is looked up by id and creation fails at once with its resource
        // name, rather than failing later on a null view.
        val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fragment_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.fragment_container)
            )
        val motionLayout = ViewBindings.findChildViewById<MotionLayout>(view, R.id.motionLayout)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.motionLayout)
            )
        val navigationView = ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.navigationView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.navigationView)
            )
        // The layout's root must be a LinearLayoutCompat; any other root type throws
        // ClassCastException here.
        val rootView = view as LinearLayoutCompat
        binding = ContentBinding(rootView, fragmentContainer, motionLayout, navigationView, 8)
        setContentView(rootView)

        (binding.topMessage as BottomNavigationView).observeFavoriteBadge(lifecycleScope)

        // Built after setContentView, so R.id.fragment_container is already in the hierarchy when
        // the tab methods add fragments into it.
        multiBackStackFragmentManager = BoardingPassDataSource(supportFragmentManager)

        // Assigned before navigation loading is launched and before any intent is handled, since
        // both look up items by this section.
        navigationSection = appInitializer.siteConfig.countryCode

        // Runs in the view model's scope, so the load continues across activity recreation and
        // stops only when that view model is cleared.
        homeViewModel.viewModelScope.launch { homeViewModel.loadNavigation() }

        // HomeStateHandler is called for each homeState value while this activity is at least
        // started.
        homeViewModel.homeState.observe(
            this,
            Observer(HomeStateHandler(this)::invoke)
        )

        // Tied to the activity's lifecycleScope, so the chat-state collection is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch { collectChatState() }

        // In-app messaging is wired only when its context exists; otherwise the only effect is a
        // logged message.
        if (AppServices.taldeZoContext != null) {
            val observer = InAppMessageScope(this)
            val campaignObserver = InAppMessageObserver(observer, 0)
            val settingsObserver = InAppMessageObserver(observer, 1)

            // A custom factory is needed because TaldeZoViewModel takes three constructor
            // arguments from AppServices.
            val factory = viewModelFactory {
                initializer {
                    TaldeZoViewModel(
                        AppServices.repository,
                        AppServices.campaignMatcher,
                        AppServices.campaignStorage
                    )
                }
            }
            val viewModel = ViewModelProvider(
                viewModelStore,
                factory,
                defaultViewModelCreationExtras
            )[TaldeZoViewModel::class]
            // Assigned before the observers are registered and before the evaluator is read again
            // below.
            observer.evaluator = viewModel
            // isEvaluated is nullable; when it is null, no campaign observer is registered.
            viewModel.isEvaluated?.observe(
                this,
                campaignObserver
            )

            AppServices.messageEvents
                .observe(
                    this,
                    settingsObserver
                )

            // All four registrations share the same scope object, each under its own key.
            observer.postToActivity("GENERAL", ActionCallback(observer, 0))

            observer.postToActivity("AUTH", ActionCallback(observer, 1))

            observer.postToActivity("TAB", ActionCallback(observer, 2))

            observer.postToActivity("WEB", ActionCallback(observer, 3))

            // The module's preloads (CampaignPreloadTask kinds 7 and 6): dialog styles, then the member's campaigns.
            val evaluator = observer.evaluator
            if (evaluator != null) {
                // Both requests run one after another in a single coroutine in the view model's
                // scope, so the second starts only after the first returns, and both stop if that
                // view model is cleared.
                evaluator.viewModelScope.launch {
                    AppServices.sendConfig()
                    AppServices.sendMemberAPI()
                }
            }
        } else {
            // The logger may be null, in which case nothing is recorded.
            AppServices.logger()
                ?.recordMessage(
                    "No init taldeZoContext"
                )
        }

        // A tab's own back stack is popped first; at a tab's root the press goes on to the system.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!popTabBackStack()) {
                    // The callback disables itself before forwarding the press, or the dispatcher
                    // would hand it straight back to this callback; it is re-enabled afterwards so
                    // the next press checks the tab stack again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })

        // The install referrer is collected only when DeviceIdentity.legacyChecked is true at
        // creation time.
        if (DeviceIdentity.legacyChecked) {
            lifecycleScope
                .launch { collectInstallReferrer() }
        }
        // A deferred (install) deep link that Adjust or Facebook delivered is opened once, here.
        DeferredDeepLinkHandler.linkStore.observe(this) { event -> event.link?.let { event.link = null; dispatchLink(it.uri.toString(), null) } }

        val shortcutsManager = ShortcutsManager.getInstance(this)
        // The sync runs in the shortcuts manager's own scope, so it is not cancelled with this
        // activity.
        shortcutsManager.scope.launch { ShortcutSyncJob(0, shortcutsManager).run() }
        // From API 35 the app draws behind the system bars, so on those versions the root is
        // padded by the bar insets.
        if (Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.VANILLA_ICE_CREAM
        ) {
            ViewCompat.setOnApplyWindowInsetsListener(
                binding.rootView,
            ) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }
    }

    override fun isLegacyLayout(): Boolean = supportsAppBar

    /**
     * With toEnd the motion layout always moves to its end state; moving back to start happens
     * only while transitionEnabled is true.
     */
    override fun animateMotionLayout(toEnd: Boolean) {
        if (toEnd) {
            (binding.topSubmitButton as MotionLayout).transitionToEnd()
            return
        }
        if (transitionEnabled) {
            (binding.topSubmitButton as MotionLayout).transitionToStart()
        }
    }

    /**
     * Selects tabId's stack and pushes the fragment under the tag "MultiBackStack:<tab>:<size>":
     * with two entries already in tab "home" the tag is "MultiBackStack:home:2", so each tag
     * matches its position in the deque.
     */
    fun showTabFragment(fragment: Fragment, tabId: String) {
        multiBackStackFragmentManager.selectStack(tabId)
        val currentTab = multiBackStackFragmentManager.currentTabId as String?

        val stackSize = if (currentTab != null) {
            val stack = (multiBackStackFragmentManager.stacks as java.util.LinkedHashMap<*, *>)[currentTab] as ArrayDeque<*>?
            if (stack != null) {
                stack.size
            } else {
                0
            }
        } else {
            0
        }

        // The first fragment of a tab is its root fragment
        if (stackSize == 0) {
            // Existing arguments are kept and only the flag is added; a fragment without arguments
            // gets a new Bundle.
            val arguments = (
                fragment.arguments
                    ?: Bundle()
                )
                .apply {
                    putBoolean(
                        "com.ixnerex.whitelabel.fragment.argument.IS_HOME_ROOT_FRAGMENT", true
                    )
                }

            fragment.arguments = arguments

            // True only when tabId belongs to a bottom bar item of the current section; roots of
            // other stacks get false.
            val isTabFragment = bottomNavigation
                .getItems(navigationSection)
                .map { navigationItem -> navigationItem.getID()
                }.contains(tabId)

            val args = (
                fragment.arguments
                    ?: Bundle()
                )
                .apply {
                    putBoolean(
                        "com.ixnerex.whitelabel.fragment.argument.IS_TAB_FRAGMENT",
                        isTabFragment
                    )
                }

            fragment.arguments = args
        }

        val tabStack = (
            multiBackStackFragmentManager.stacks as java.util.LinkedHashMap<String, ArrayDeque<String>>
            )

        val activeTabId = multiBackStackFragmentManager.currentTabId as String?
        if (activeTabId != null) {
            val tabIdStack = tabStack[activeTabId]
            val tabTag = "MultiBackStack:" + activeTabId + ":" + (tabIdStack?.size ?: 0)
            multiBackStackFragmentManager
                .fragmentManager
                .beginTransaction()
                .apply {
                    // Read before add, so this is the previous top, which is hidden and capped at
                    // STARTED: it stays alive but is no longer resumed.
                    val current = multiBackStackFragmentManager.getTopFragment()
                    current?.let {
                        hide(it)
                        setMaxLifecycle(it, Lifecycle.State.STARTED)
                    }
                    add(R.id.fragment_container, fragment, tabTag)
                    // Runs the transaction synchronously and does not throw after the state is
                    // saved; a transaction committed then may be lost if the activity is restored.
                    commitNowAllowingStateLoss()
                }
            // The deque is created on first use, and the tag is appended only after the fragment
            // has been added.
            val data = (tabStack.get(activeTabId)
                ?: run {
                    ArrayDeque<String>().apply {
                        tabStack.put(activeTabId, this)
                    }
                })
            data.addLast(tabTag)
        }
    }

    /**
     * A badge for this tab with a non-null switchURL overrides the tab's own URL as the source of
     * the root fragment.
     */
    fun navigateToTab(tab: BottomNavigationItem) {
        val tabId = tab.getID()
        var switchURL = BadgeManager.badges.find { badge ->
            badge.viewId == tabId && badge.switchURL != null
        }?.switchURL?.toString() ?: tab.getURL()

        // Once the tab is selected, an existing stack is left untouched; a root is built only when
        // the stack is empty.
        multiBackStackFragmentManager.selectStack(tabId)

        val currentTab = multiBackStackFragmentManager.currentTabId as String?

        val stackSize = if (currentTab != null) {
            val stack = (multiBackStackFragmentManager.stacks as java.util.LinkedHashMap<*, *>)[currentTab] as ArrayDeque<*>?
            if (stack != null) {
                stack.size
            } else {
                0
            }
        } else {
            0
        }

        if (stackSize != 0) { return }

        // Only a view intent aimed at this app's own package becomes a fragment; a null intent,
        // another package or a null fragment is reported to the exception tracker with the tab id
        // and URL.
        val uriHandler = appInitializer.intentHelper
        UtilBase
            .createViewIntent(
                this,
                Uri.parse(switchURL),
                uriHandler
            )?.let { intent
                ->
                if (intent.`package` == this.packageName) {
                    BaseActivity.createFragment(intent)
                } else null
            }?.let { fragment
                ->
                showTabFragment(fragment = fragment, tabId = tabId)
            } ?: run {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(
                java.lang.Exception(
                    "HomeActivity, could not createExpandedView root fragment from tabId=$tabId " + "url=$switchURL"
                ),
                HomeActivity::class.simpleName,
                null,
                mapOf(
                    "tabId" to tabId,
                    "initialTabUrl" to switchURL
                )
            )
        }
    }

    /**
     * The size is measured on the currently selected stack, not on tabId's, so callers select
     * tabId's stack first, as handleTabIntent and onNewIntent do.
     */
    fun selectTab(tabId: String) {
        val currentTab = multiBackStackFragmentManager.currentTabId as String?

        val stackSize = if (currentTab != null) {
            val stack = (multiBackStackFragmentManager.stacks as java.util.LinkedHashMap<*, *>)[currentTab] as ArrayDeque<*>?
            if (stack != null) {
                stack.size
            } else {
                0
            }
        } else {
            0
        }

        if (stackSize != 0) { return }

        // An id unknown to the current section is reported, and no tab is built.
        bottomNavigation
            .getNavigationItem(navigationSection, tabId)
            ?.let { navigationItem
                ->
                navigateToTab(tab = navigationItem)
            } ?: run {
            BaseApplication.instance.getSettings().exceptionTracker
                .trackException(
                    Exception(
                        "HomeActivity, could not get NavigationItem for tabId=$tabId"
                    )
                )
        }
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Stored so that onWindowFocusChanged, which reads intent, handles this newest intent and
        // not the one that started the activity.
        setIntent(newIntent)

        if (newIntent.action ==
            "com.ixnerex.whitelabel.intent.extra.ACTION_RESET_CURRENT_TAB"
        ) {
            // The reset action empties the selected tab's stack completely and rebuilds its root
            // through selectTab; it is ignored before navigation has been set.
            if (::bottomNavigation.isInitialized) {
                val currentTab = multiBackStackFragmentManager.currentTabId as String?
                if (currentTab != null) {
                    multiBackStackFragmentManager.popToSize(0)
                    selectTab(tabId = currentTab)
                }
            }
        } else if (hasWindowFocus()) {
            // Other intents are handled at once only while the window has focus; otherwise they
            // wait for onWindowFocusChanged.
            handleTabIntent(intent = newIntent)
        } else {
            hasPendingIntent = true
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // A pending intent is dropped when the activity is finishing.
        if (hasPendingIntent && hasFocus && !isFinishing) {
            hasPendingIntent = false
            handleTabIntent(intent)
        }
    }

    /**
     * Trims the tab at index to its root fragment, then asks that root to return to its initial
     * page when it is Backwardable.
     */
    fun resetTabAt(index: Int) {
        val navigationItem = bottomNavigation.getNavigationItem(
            navigationSection,
            index
        )
        if (navigationItem != null) {
            val tabId = navigationItem.getID()
            multiBackStackFragmentManager.selectStack(tabId)
            multiBackStackFragmentManager.selectStack(tabId)

            val currentTab = multiBackStackFragmentManager.currentTabId as String?

            val stackSize = if (currentTab != null) {
                val stack = (multiBackStackFragmentManager.stacks as java.util.LinkedHashMap<*, *>)[currentTab] as ArrayDeque<*>?

                if (stack != null) {
                    stack.size
                } else {
                    0
                }
            } else {
                0
            }

            // A stack of size 0 or 1 is left as it is; a larger one is popped down to its root,
            // which is then shown.
            if (stackSize > 1) {
                multiBackStackFragmentManager.popToSize(1)
                multiBackStackFragmentManager.showTop()
            }

            val tabAfterReset = multiBackStackFragmentManager.currentTabId as String?

            val sizeAfterReset = if (tabAfterReset != null) {
                val stackAfterReset = (multiBackStackFragmentManager.stacks as java.util.LinkedHashMap<*, *>)[tabAfterReset] as ArrayDeque<*>?

                if (stackAfterReset != null) {
                    stackAfterReset.size
                } else {
                    0
                }
            } else {
                0
            }

            // A stack still longer than one after the trim is reported, and the root is not sent
            // back to its initial page.
            if (sizeAfterReset > 1) {
                BaseApplication.instance.getSettings().exceptionTracker.trackException(
                    Exception("Unexpected MultiBackStackFragmentManager state for resetTab($tabId)")
                )
                return
            }

            val topFragment = multiBackStackFragmentManager.getTopFragment()
            if (topFragment is Backwardable) {
                topFragment.goBackToInitialPage()
            }
        } else {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(
                Exception(
                    "HomeActivity, could not get NavigationItem for index=$index"
                )
            )
        }
    }

    /**
     * Returns false when navigation is not ready or no tab id can be resolved, and true otherwise.
     * For example, an unknown tab id gives index -1, is reported and falls back to the bar's
     * selected index; that index resolves the tab, and because the NavigationType is read only for
     * a valid extra, a fallback push is treated as a plain push.
     */
    fun handleTabIntent(intent: Intent): Boolean {
        var stringExtra = intent.getStringExtra("com.ixnerex.whitelabel.intent.extra.HOME_TAB_ID")
        // Before bottomNavigation is set, the intent is ignored and the false result tells the
        // caller nothing was done.
        if (!::bottomNavigation.isInitialized) {
            return false
        }
        var indexOfTab = -1
        var navigationType: NavigationType? = null
        val barView = binding.topMessage as BottomNavigationView
        stringExtra?.let { tabId
            ->
            indexOfTab = bottomNavigation.indexOfId(
                navigationSection,
                tabId
            )
            if (indexOfTab >= 0) {
                navigationType = intent.getSerializableExtra("com.ixnerex.whitelabel.intent.extra.NAVIGATION_TYPE") as NavigationType?
            } else {
                BaseApplication.instance.getSettings().exceptionTracker
                    .trackException(
                        Exception(
                            "HomeActivity, unknown tabId from Intent, tabId=$tabId"
                        )
                    )
            }
        }

        // Without a valid tab in the intent, fall back to the selected or initial tab
        if (indexOfTab < 0) {
            indexOfTab = barView.selectedIndex
            if (indexOfTab < 0) {
                indexOfTab = bottomNavigation
                    .getInitialSelectedIndex(navigationSection)
            }
            stringExtra = bottomNavigation
                .getNavigationItem(navigationSection, indexOfTab)
                ?.getID()
        }

        if (stringExtra == null) {
            BaseApplication.instance.getSettings().exceptionTracker
                .trackException(
                    Exception(
                        "HomeActivity, unexpected null tabId from index=$indexOfTab"
                    )
                )
            return false
        }

        val fragment = BaseActivity.createFragment(
            intent
        )
        // With a fragment, the bar is updated with false and the stack is handled here; without
        // one, the bar is updated with true and nothing is pushed.
        if (fragment != null) {
            barView.setSelectedItem(indexOfTab, false)

            multiBackStackFragmentManager.selectStack(
                stringExtra
            )
            // DISPLAY_AS_ROOT empties the stack so the new fragment becomes the root; PUSH_FROM_ROOT keeps only the
            // root and pushes on top of it; anything else pushes onto the existing stack, with
            // selectTab first building a root if the stack is empty.
            when (navigationType) {
                // With the stack emptied, showTabFragment below marks the intent's fragment as the
                // tab's root.
                NavigationType.DISPLAY_AS_ROOT -> multiBackStackFragmentManager.popToSize(
                    0
                )

                NavigationType.PUSH_FROM_ROOT -> {
                    multiBackStackFragmentManager.popToSize(1)
                    multiBackStackFragmentManager.showTop()
                    selectTab(stringExtra)
                }

                else -> {
                    selectTab(stringExtra)

                    // A null type and PUSH are the expected defaults; any other value is reported
                    // and handled as PUSH.
                    if (navigationType != null && navigationType != NavigationType.PUSH) {
                        BaseApplication.instance.getSettings().exceptionTracker
                            .trackException(
                                Exception(
                                    "HomeActivity, unexpected NavigationType navigationType=$navigationType from tabId=$stringExtra, " + "assuming PUSH"
                                )
                            )
                    }
                }
            }

            showTabFragment(fragment, stringExtra)
        } else {
            barView.setSelectedItem(indexOfTab, true)
        }

        // A reset runs for the resolved index after any push, so that tab is trimmed back to its
        // root.
        if (intent.getBooleanExtra(
                "com.ixnerex.whitelabel.intent.extra.HOME_TAB_RESET", false
            )
        ) {
            resetTabAt(indexOfTab)
        }
        return true
    }

    /** Opens a link resolved from the install referrer (a short link is expanded first). */
    internal fun dispatchLink(uri: String?, metadata: SocialMetadata?) {
        // A null or empty uri does nothing; metadata is not used here.
        if (!uri.isNullOrEmpty()) {
            appInitializer.intentHelper.startWithDeepLink(this, Uri.parse(uri))
        }
    }

    /** Runs the actions that the chat state hands to the home. */
    fun chatComponent(actions: List<Action>) {
        // The first call creates the dispatcher, and each action in the list is dispatched through
        // it.
        lazyDelegate.value.dispatchAll(actions)
    }
}
