package app.webcontent

import android.content.Context
import androidx.core.os.bundleOf
import app.bottomsheet.BottomSheetUrlFragment
import app.core2.BaseApplication
import com.ixnerex.whitelabel.pocBottomSheetWeb.BottomSheetWebActivity

/**
 * A bottom-sheet web data resolver: for links whose path matches [getRoute], the sheet opens the
 * page at [getIndexUrl] and hands it the JSON of [loadContent] (the page reads it as `jsonData`).
 */
abstract class ReelsCollector {

    abstract suspend fun loadContent(context: Context): String

    abstract fun getRoute(): Regex

    abstract suspend fun getIndexUrl(): Any?

    fun getPathPattern(): Regex = getRoute()

    /** Loads the page data and shows it in [activity]'s sheet; a failure is reported and closes it. */
    suspend fun resolveBottomSheetWebViewData(activity: BottomSheetWebActivity) {
        try {
            val data = loadContent(activity)
            val indexUrl = getIndexUrl()?.toString() ?: throw IllegalStateException("No index url for ${getRoute()}")
            activity.showBottomSheet(BottomSheetUrlFragment().apply {
                arguments = bundleOf(
                    "url" to indexUrl,
                    "data" to data,
                    "SHOULD_APPLY_EVA_STYLE_KEY" to (activity.intent?.extras?.getBoolean("SHOULD_APPLY_EVA_STYLE_KEY") ?: false)
                )
            })
        } catch (e: Exception) {
            BaseApplication.instance.settings.exceptionTracker.trackException(e, this::class.simpleName, "resolveBottomSheetWebViewData")
            activity.finish()
        }
    }
}
