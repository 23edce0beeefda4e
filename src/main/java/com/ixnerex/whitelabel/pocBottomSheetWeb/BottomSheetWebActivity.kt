/*
 * Shows a web bottom sheet, built either from HTML carried in the launching intent or from data
 * that a route-matched resolver loads for the intent's URI. When the extras hold "ENCODED_HTML",
 * an HTML sheet is built from the extras and shown at once. Otherwise the URI path picks a
 * resolver, which runs in lifecycleScope and hands its sheet back through showBottomSheet. A
 * fragment-result listener turns the sheet's result into this activity's result. With no URI, or
 * no matching resolver, the activity finishes without showing a sheet.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.core2.BaseActivity
import app.core2.BaseApplication
import app.bottomsheet.BottomSheetHtmlFragment
import app.bottomsheet.BottomSheetWebViewFragment
import app.webcontent.ReelsCollector
import app.webcontent.ShifuProductsLoader
import app.webcontent.SurveyContentLoader
import android.content.Intent
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.webkit.extensions.pathMatchesAny
import kotlinx.coroutines.launch
import locator.CoroutineRenderer
import java.util.UUID

class BottomSheetWebActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Passed to both resolvers together with dataManager.
     */
    internal val dependencyHolder = CoroutineRenderer.createAirportLocator()
    /** The site the resolvers localize their content for. */
    internal val dataManager = BaseApplication.instance.settings.siteConfig
    /**
     * Used only to report a URI path that no resolver matches.
     */
    private val exceptionTracker = BaseApplication.instance.settings.exceptionTracker
    /**
     * Lazy, so the resolvers are built only on the URI path and never when the intent carries
     * HTML.
     */
    private val resolvers by lazy { getBottomSheetWebDataResolvers() }
    /**
     * The sheet on screen, kept so the result listener can dismiss it; null until a sheet is
     * shown.
     */
    private var bottomSheetFragment: BottomSheetWebViewFragment? = null
    override fun getStatusBarInitialColor(): Int? = null

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)

        // Registered before any sheet is shown so that a result from it is caught. Each result
        // closes the sheet and goes back to the opening page as this activity's result.
        supportFragmentManager.setFragmentResultListener("FRAGMENT_REQUEST_KEY", this) { _, result ->
            setResult(RESULT_OK, Intent().putExtra(WebViewFragment.BOTTOMSHEET_RESULT_KEY, result.getString("FRAGMENT_RESULT_KEY")))
            bottomSheetFragment?.dismiss()
        }
        // The HTML branch wins whenever "ENCODED_HTML" is present, even if the intent also has a
        // URI.
        if (intent?.extras?.getString("ENCODED_HTML") != null) {
            // getBoolean gives false for a missing key; the elvis only covers a null intent or
            // null extras.
            val shouldApplyEvaStyle = intent?.extras?.getBoolean("SHOULD_APPLY_EVA_STYLE_KEY") ?: false
            val fakeUrl = intent?.extras?.getString("FAKE_URL")
            val html = intent?.extras?.getString("ENCODED_HTML")

            bottomSheetFragment = BottomSheetHtmlFragment().apply {
                arguments = bundleOf(
                    "ENCODED_HTML" to html,
                    "FAKE_URL" to fakeUrl,
                    "SHOULD_APPLY_EVA_STYLE_KEY" to shouldApplyEvaStyle
                )
            }
            // A fresh random tag each time keeps the transaction tag unique for every sheet shown.
            bottomSheetFragment?.show(supportFragmentManager, UUID.randomUUID().toString())
        } else {
            val uri = intent?.data
            if (uri != null) {
                // Each resolver's single pattern is wrapped in a one-item list to fit
                // pathMatchesAny.
                val resolver = resolvers.firstOrNull { uri.pathMatchesAny(listOf(it.getPathPattern())) }
                if (resolver != null) {
                    // Runs in lifecycleScope, so the load is cancelled if the activity is
                    // destroyed first.
                    lifecycleScope.launch {
                        resolver.resolveBottomSheetWebViewData(this@BottomSheetWebActivity)
                    }
                } else {
                    // The unmatched path is reported, and the activity closes with no sheet and no
                    // result set.
                    val exception = Exception("Undefined bottomSheetWebViewDataResolver :: uri -> ${uri.path}")
                    exceptionTracker.trackException(exception, this::class.simpleName)
                    finish()
                }
            } else {
                // No extras HTML and no URI leaves nothing to show, so the activity closes at
                // once.
                finish()
            }
        }
    }

    /** The bottom-sheet web data resolvers, by route (the first match wins). */
    private fun getBottomSheetWebDataResolvers(): List<ReelsCollector> =
        listOf(ShifuProductsLoader(dataManager, dependencyHolder, this), SurveyContentLoader(dataManager, dependencyHolder))

    /** Shows [fragment] as this activity's sheet (a resolver calls it once its data is loaded). */
    internal fun showBottomSheet(fragment: BottomSheetWebViewFragment) {
        bottomSheetFragment = fragment
        fragment.show(supportFragmentManager, UUID.randomUUID().toString())
    }
}
