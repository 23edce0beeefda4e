/*
 * Shows a native loading overlay while a page loads, but only when the URL path matches a
 * repository loader's regex and the stored A/B variant is "test", and logs how each showing ends.
 * showLoading records start time and URL, fills the view, wires close and click listeners and
 * posts a 30-second main-looper timeout. The close icon, dismissLoader, the timeout and the
 * restart check each clear that shared state, and the first three log elapsed time. Process
 * lifecycle observation logs backgrounding while the loader is visible.
 */
package com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.awaitCancellation

import com.ixnerex.whitelabel.commons.ab.storage.AbStorageData
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.model.NativeLoadingModel
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.repository.NativeLoaderRepository
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.repository.NativeLoaderRepositoryImpl
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.tracker.NativeLoaderTrack
import com.ixnerex.whitelabel.commons.webkit.jsinterfaces.handlers.loader.tracker.NativeLoaderTrackImpl
import com.ixnerex.whitelabel.commons.webkit.loader.NativeLoaderView
import com.ixnerex.whitelabel.commons.webkit.loader.model.NativeLoaderModel
import com.gm.despegar.R

import app.injection.AbTestingManager


class NativeLoaderHandlerImpl(
    private val nativeLoaderView: NativeLoaderView,
    private val nativeLoaderRepository: NativeLoaderRepository = NativeLoaderRepositoryImpl(),
    private val onDismissNativeLoaderIconListener: () -> Unit,
    private val onCloseNativeLoaderIconListener: () -> Unit,
    private var abTestingManager: AbTestingManager = AbTestingManager,
    private var nativeLoaderTrack: NativeLoaderTrack = NativeLoaderTrackImpl.getInstance()
) : NativeLoaderHandler, DefaultLifecycleObserver {

    /**
     * Matched by exact equality, so a data URL with any payload after this prefix is not excluded.
     */
    private val loaders = listOf("about:blank", "data:text/html;charset=utf-8;base64,")
    private val handler = Handler(Looper.getMainLooper())
    private var timeoutRunnable: Runnable? = null
    /**
     * Set together by showLoading and cleared together by clearLoaderState; a non-null URL means
     * the handler still counts a loader as shown.
     */
    private var loaderStartTime: Long? = null
    private var currentLoaderUrl: String? = null

    init {
        // Registered at once and again on each attach, and removed on detach, so a detached view's
        // handler stops receiving onStop.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        nativeLoaderView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                ProcessLifecycleOwner.get().lifecycle.addObserver(this@NativeLoaderHandlerImpl)
            }

            override fun onViewDetachedFromWindow(v: View) {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(this@NativeLoaderHandlerImpl)
            }
        })
    }

    override fun isShowingLoading(): Boolean = nativeLoaderView.isShowingLoading()

    override fun showLoading(url: String?) {
        // Nothing happens for excluded URLs or while a loader is visible, so a later navigation
        // neither restarts the timer nor replaces the tracked URL.
        if (!loaders.contains(url) && !isShowingLoading()) {
            if (shouldShowLoading(url)) {
                getNativeLoader(url)?.let { loader ->
                    url?.let { nativeLoaderTrack.logShow(it) }

                    loaderStartTime = System.currentTimeMillis()
                    currentLoaderUrl = url

                    cancelTimeout()

                    nativeLoaderView.visibility = View.VISIBLE
                    // Only the lottie name "flight_native_loading" maps to an animation resource;
                    // any other name yields a null lottie.
                    nativeLoaderView.setContent(
                        NativeLoaderModel(
                            title = loader.title,
                            subtitle = loader.subtitle,
                            lottie = mapOf("flight_native_loading" to R.raw.flight_native_loading)[loader.lottieName],
                            durationSeconds = 90f
                        )
                    )

                    // Closing logs the time shown, stops the timeout and clears state, then hands
                    // off to the close callback.
                    nativeLoaderView.setOnCloseNativeLoaderIconListener {
                        val timeShowing = getTimeShowing()
                        currentLoaderUrl?.let {
                            nativeLoaderTrack.logClose(it, timeShowing)
                        }

                        cancelTimeout()
                        clearLoaderState()

                        onCloseNativeLoaderIconListener()
                    }

                    nativeLoaderView.setOnClickNativeLoaderViewListener {
                        currentLoaderUrl?.let { loaderUrl ->
                            nativeLoaderTrack.logClick(loaderUrl)
                        }
                    }

                    // Passes this handler so the companion callback can reach its private state
                    // and log against the URL current when the timer fires.
                    timeoutRunnable = Runnable { runShowLoadingCallback(nativeLoaderView, this) }
                    handler.postDelayed(timeoutRunnable!!, TIMEOUT)

                } ?: nativeLoaderView.dismiss()

            } else {
                nativeLoaderView.dismiss()
            }
        }
    }

    private fun shouldShowLoading(url: String?): Boolean {
        if (getNativeLoader(url) != null) {
            val data: AbStorageData? = abTestingManager.abTestStorage.value.loadAbData()
            // A missing record or key gives "UNDEFINED", so only the exact variant "test" shows
            // the loader.
            val variant = data?.getAbValues()?.get(AB_NAME) ?: "UNDEFINED"
            if (variant == "test") {
                return true
            }
        }
        return false
    }

    /**
     * First loader with a regex matching the whole URL path, e.g. "/flights/search" regardless of
     * query; a null URL, path or regexList means no match.
     */
    private fun getNativeLoader(url: String?): NativeLoadingModel? =
        nativeLoaderRepository.loaders.find { loader ->
            loader.regexList?.any { regex ->
                url?.let { Uri.parse(it) }?.path?.let { path ->
                    regex.toRegex().matches(path)
                } == true
            } == true
        }

    override fun dismissLoader() {
        if (isShowingLoading()) {
            // Posted to the view's queue, so dismissal runs on its thread after pending work; the
            // showing check happens only at call time.
            nativeLoaderView.post { runDismissLoaderCallback(this) }
        }
    }

    /**
     * The view stops its animation when it leaves the window, so a loader the handler still counts
     * as shown may no longer run when the screen starts again: that loader is hidden and its state
     * cleared (no event is logged, the user never saw it end).
     */
    override suspend fun observeAndUpdateNativeLoader() {
        if (currentLoaderUrl != null && !isShowingLoading()) {
            cancelTimeout()
            clearLoaderState()
            nativeLoaderView.dismiss()
        }
        awaitCancellation()
    }

    /**
     * A process-level stop means the app went to background; the event is logged, but state and
     * timeout are kept, so the timeout can still fire.
     */
    override fun onStop(owner: LifecycleOwner) {
        if (isShowingLoading()) {
            currentLoaderUrl?.let { loaderUrl ->
                val timeShowing = getTimeShowing()
                nativeLoaderTrack.logBackground(loaderUrl, timeShowing)
            }
        }
    }

    private fun cancelTimeout() {
        timeoutRunnable?.let { runnable ->
            handler.removeCallbacks(runnable)
            timeoutRunnable = null
        }
    }

    private fun clearLoaderState() {
        loaderStartTime = null
        currentLoaderUrl = null
    }

    /**
     * Milliseconds since showLoading, e.g. started at 1000 and read at 4500 gives 3500; null once
     * state is cleared.
     */
    private fun getTimeShowing(): Long? {
        return loaderStartTime?.let { startTime ->
            System.currentTimeMillis() - startTime
        }
    }

    companion object {
        private const val AB_NAME = "APP-PERFORMANCE-LOADING"
        private const val TIMEOUT = 30000L

        /**
         * Fires TIMEOUT ms after showing and acts only if the view still shows, logging a timeout
         * and hiding the view without calling either callback.
         */
        private fun runShowLoadingCallback(
            nativeLoaderView: NativeLoaderView,
            impl: NativeLoaderHandlerImpl
        ) {
            if (nativeLoaderView.isShowingLoading()) {
                val timeShowing = impl.getTimeShowing()
                impl.currentLoaderUrl?.let { loaderUrl ->
                    impl.nativeLoaderTrack.logTimeout(loaderUrl, timeShowing)
                }

                impl.clearLoaderState()
                impl.nativeLoaderView.dismiss()
            }
        }

        /**
         * Logs the dismissal before state is cleared, since clearing nulls the URL and start time
         * it reads; the dismiss callback runs last.
         */
        private fun runDismissLoaderCallback(impl: NativeLoaderHandlerImpl) {
            val timeShowing = impl.getTimeShowing()
            impl.currentLoaderUrl?.let { loaderUrl ->
                impl.nativeLoaderTrack.logDismiss(loaderUrl, timeShowing)
            }

            impl.cancelTimeout()
            impl.clearLoaderState()
            impl.nativeLoaderView.dismiss()
            impl.onDismissNativeLoaderIconListener()
        }
    }
}
