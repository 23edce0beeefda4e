/*
 * Shows reels in a full-screen ViewPager2. The required child views are looked up by hand to build
 * the binding, and the status bar is set up. A ReelsViewModel is then built over a repository of
 * the intent's deep link and the Room reels DAO. Event collection starts after a short delay on
 * the main looper. showReels installs a fresh adapter and page transformer, and addReels appends
 * to that adapter. onPause stops the visible player, and onResume restarts it only after a pause.
 * onDestroy releases every player held in ReelsMediaCache.listeners. binding must be set before
 * any lifecycle callback uses it.
 */
package com.ixnerex.whitelabel.reels.view

import app.reels.ReelPlayerViewHolder
import app.reels.ReelsAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBindings
import com.ixnerex.whitelabel.reels.database.ReelsDB
import com.gm.despegar.R
import app.core2.BaseActivity
import com.ixnerex.whitelabel.reels.database.ReelsDao
import com.ixnerex.whitelabel.reels.model.ReelsDto
import app.collect.ReelActionCollector
import kotlinx.coroutines.flow.receiveAsFlow
import viewbinding.ContentBinding
import analytics.events.EventType
import kotlinx.coroutines.launch
import app.logging.ExceptionLogger
import app.media.cache.ReelsMediaCache
import reels2.ReelsDependencyFactory
import reels.analytics.ReelsTracker
import app.collect.ReelsViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import flow.ReelsRepository

class ReelsActivity : BaseActivity() {
    /**
     * Lazy, so the dependency factory is only asked for these when innerOnCreate first uses them.
     */
    private val statusBarController by lazy { ReelsDependencyFactory.provideStatusBarController(this) }
    private val appbarHelper by lazy { ReelsDependencyFactory.provideAppbarHelper(this) }
    internal lateinit var binding: ContentBinding
    /**
     * Null until the first non-empty showReels call; until then addReels and onBackPressed do
     * nothing with reels.
     */
    internal var reelsState: ReelsAdapter? = null
    /**
     * Set in onPause so that onResume restarts playback only after a real pause, not on the first
     * resume.
     */
    private var paused: Boolean = false
    internal lateinit var viewModel: ReelsViewModel
    private lateinit var dao: ReelsDao

    override fun getStatusBarInitialColor(): Int? = null

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)

        val root = layoutInflater.inflate(R.layout.activity_reels, null, false)
        // Looks up the required child views; the id of the first missing one is reported
        var missingViewId = R.id.backButton
        val backButton = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.backButton)
        if (backButton != null) {
            // Example: if backButton is found but fakeStatusBar is not, missingViewId already
            // holds fakeStatusBar when the exception at the end is thrown.
            missingViewId = R.id.fakeStatusBar
            val fakeStatusBar = ViewBindings.findChildViewById<FrameLayout>(root, R.id.fakeStatusBar)
            if (fakeStatusBar != null) {
                missingViewId = R.id.reels_view_pager
                val reelsViewPager = ViewBindings.findChildViewById<ViewPager2>(root, R.id.reels_view_pager)
                if (reelsViewPager != null) {
                    val rootLayout = root as ConstraintLayout
                    binding = ContentBinding(rootLayout, backButton, fakeStatusBar, reelsViewPager, 0)
                    setContentView(rootLayout)

                    statusBarController.hideStatusBar(window)
                    statusBarController.applyStatusBarColor(window, DEFAULT_MODE)

                    (binding.topSubmitButton as AppCompatImageView).setOnClickListener { finish() }

                    // Shared database instance, created on first use
                    val db = ReelsDB.instance ?: synchronized(ReelsDB) {
                        // Destructive migration means a schema version change with no migration
                        // drops and recreates the tables, losing stored reels.
                        Room.databaseBuilder(applicationContext, ReelsDB::class.java, "wl_reels_database")
                            .fallbackToDestructiveMigration()
                            .build()
                            .also { ReelsDB.instance = it }
                    }
                    // Must be set before the factory below is used, since its initializer reads
                    // dao when it runs.
                    dao = db.reelDao()

                    // The reels view model over the repository of this screen's deep link and the reels table.
                    val sharedViewModelFactory = viewModelFactory {
                        initializer {
                            ReelsViewModel(ReelsRepository(intent.data, dao))
                        }
                    }
                    // The provider reuses a view model already in this activity's store, so the
                    // initializer, and the read of intent.data, runs only when none exists.
                    viewModel = ViewModelProvider(viewModelStore, sharedViewModelFactory, defaultViewModelCreationExtras)[ReelsViewModel::class.java]

                    lifecycleScope.launch {
                        // Posting to the main looper runs initRecyclerView only after
                        // innerOnCreate has returned and the content view is set.
                        Handler(Looper.getMainLooper()).postDelayed({
                            initRecyclerView()
                        }, 2)
                    }
                    // Returning here skips the throw, which is reached only when a lookup returned
                    // null.
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingViewId))
    }

    private fun initRecyclerView() {
        // The view model's events (reels loaded or added, share, navigate) are handled here until
        // the screen is destroyed.
        lifecycleScope.launch {
            // receiveAsFlow hands each channel event to one collector only once; the coroutine is
            // cancelled with lifecycleScope when the activity is destroyed.
            viewModel.eventChannel.receiveAsFlow().collect(ReelActionCollector(this@ReelsActivity, 1))
        }
    }

    /** Adds the extra reels after the shown ones. */
    internal fun addReels(reels: List<ReelsDto>) {
        // Reels arriving before any adapter exists are dropped.
        val adapter = reelsState ?: return
        adapter.items.addAll(reels)
        // Rebinds every page, not only the appended ones.
        adapter.notifyDataSetChanged()
    }

    internal fun showReels(reels: List<ReelsDto>) {
            // An empty list closes the screen; each non-empty call replaces the adapter with a
            // new one.
            if (reels.isNotEmpty())
                (binding.topMessage as ViewPager2).apply {
                    // toMutableList makes a new list, so addReels can append without touching the
                    // caller's list.
                    reelsState = ReelsAdapter(reels.toMutableList(), viewModel.listChannel, this@ReelsActivity)
                    adapter = reelsState
                    val pageMarginPx = resources.getDimensionPixelOffset(R.dimen.viewpager_current_item_horizontal_margin)
                    val pagerWidth = resources.getDimensionPixelOffset(R.dimen.viewpager_current_item_width)
                    val screenWidth = resources.displayMetrics.widthPixels
                    // Example: a 1080 px screen, 40 px margin and 900 px page give 140 px; the
                    // page at position 1 is shifted by -140 px, so neighbours show at the edges.
                    val offsetPx = screenWidth - pageMarginPx - pagerWidth
                    setPageTransformer { page, position ->
                        page.translationX = -position * offsetPx
                    }
                    // Keeps two pages on each side of the current one laid out.
                    offscreenPageLimit = 2
                    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                            // An offset of 0 means the pager rests exactly on a page, so
                            // in-between scroll frames are not synced.
                            if (positionOffset == 0f) {
                                viewModel.syncCurrentItem(position)
                            }

                        }

                    })

                }
            else
                finish()
    }

    override fun onBackPressed() {
        reelsState?.items?.let {
            val reelsTracker = ReelsTracker
            // The pager position wraps around the list of reels
            val data = it[(binding.topMessage as ViewPager2).currentItem % it.size]
            ExceptionLogger.logMessage("screenOnBackPressed :: ${data.id}")
            reelsTracker.trackEvent(EventType.DISMISS_SCREEN,
                data.id,
                isWifi = ReelsTracker.isNetworkAvailable())
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Each registered player is cast to ExoPlayer and released when the screen goes away.
        ReelsMediaCache.listeners.forEach { player ->
            ExceptionLogger.logMessage("::: $player")
            (player as ExoPlayer).release()
        }
        // Clearing the shared list stops a later screen from releasing these players again.
        ReelsMediaCache.listeners.clear()
        super.onDestroy()
    }

    override fun onPause() {
        val currentItem = binding.topMessage as ViewPager2
        // The pager's first child is its internal RecyclerView; the holder is null if the current
        // page is not laid out, and then nothing is stopped.
        val prevFragment = (currentItem.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(currentItem.currentItem)

        if (prevFragment is ReelPlayerViewHolder) {
            prevFragment.stopVideo()
        }

        paused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val currentItem = binding.topMessage as ViewPager2

        if (paused) {
            // Reached only when returning from onPause, so a first resume does not start playback
            // here.
            val prevFragment = (currentItem.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(currentItem.currentItem)

            if (prevFragment is ReelPlayerViewHolder) {
                prevFragment.playVideo()
            }

        }
        paused = false
    }

    companion object {
        /**
         * Colour mode passed to applyStatusBarColor when the screen is created.
         */
        const val DEFAULT_MODE = 0
    }
}
