/*
 * Fetches widget data, picks one widget's content through WidgetValidator, saves it as JSON in
 * preferences, queues an image preload job and refreshes the home-screen widgets. Callers are
 * meant to share the instance from getInstance, whose mutex serializes each update run. A
 * companion retry counter allows one direct refetch per process when an IO-dispatched fetch yields
 * nothing.
 */
package widget

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.widget2.WidgetManager as WidgetLog
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.ixnerex.whitelabel.widget.utils.WidgetImagePreloaderWorker
import com.google.gson.Gson
import datasource.WidgetDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import storage.PreferencesStore

class WidgetManager(
    private val dataSource: WidgetDataSource,
) {

    companion object {
        /**
         * Shared by every instance and never reset, so after the first fallback, later empty
         * fetches return null directly.
         */
        private var retryCount = 0

        @Volatile
        private var instance: WidgetManager? = null

        /** The shared manager (one update lock for every caller), over the widgets service. */
        fun getInstance(context: Context): WidgetManager =
            instance ?: synchronized(this) { instance ?: WidgetManager(WidgetDataSource()).also { instance = it } }
    }

    /**
     * Keeps fetch, preference write, preload enqueue and widget refresh from interleaving, but
     * only among callers of the same instance.
     */
    private val updateMutex = Mutex()

    /**
     * When the flag is true, runOnIo runs on the caller's current dispatcher instead of switching
     * to Dispatchers.IO.
     */
    private suspend fun fetchWidget(shouldRunOnMainThread: Boolean): WidgetDto? {
        val result = if (shouldRunOnMainThread) {
            dataSource.runOnIo()
        } else {
            withContext(Dispatchers.IO) {
                dataSource.runOnIo()
            }
        }

        if (result == null) return null

        // A null pick, null content or a WidgetDto with null widgetContent each collapse to null.
        val widgetContent = WidgetValidator.select(result.widgets)
        val mapped = widgetContent?.content?.let { widgetContent ->
            WidgetDto(widgetContent = widgetContent).takeIf { it.widgetContent != null }
        }

        // A fetch on the IO dispatcher that yields no widget falls back once per process to a direct fetch
        if (mapped == null && !shouldRunOnMainThread && retryCount < 1) {
            WidgetLog.logBreadcrumb(mapOf("message" to "WidgetManager :: WORKAROUND"))
            retryCount += 1
            // The retry cannot repeat, because it requires false and retryCount is now 1.
            return fetchWidget(true)
        }

        return mapped
    }

    private suspend fun enqueueImagePreload(context: Context) {
        // Fetches again rather than reusing fetchWidget's result, so the images come from a
        // separate response.
        val widgetContentResult = withContext(Dispatchers.IO) {
            dataSource.runOnIo()
        }

        val images = mutableListOf<String>()

        // Gathers every imageList URL across all widgets and entries, keeping order and duplicates
        // and skipping null levels.
        widgetContentResult?.widgets?.forEach { widget ->
            widget.content?.entries?.forEach { (_, widgetContentItem) ->
                widgetContentItem.imageList?.forEach { url ->
                    images.add(url)
                }
            }
        }

        val workManager = WorkManager.getInstance(context)

        Log.d("Widget", "enqueue preload image work with images :: $images")

        val workBuilder = OneTimeWorkRequest.Builder(WidgetImagePreloaderWorker::class.java)
            .setConstraints(WidgetImagePreloaderWorker.constraints)

        // The work is queued even with no images, then without any widget_image_list input.
        if (images.isNotEmpty()) {
            workBuilder.setInputData(
                Data.Builder()
                    .putString("widget_image_list", Gson().toJson(images))
                    .build(),
            )
        }

        val worker = workBuilder.build()

        workManager.enqueue(worker)
    }

    suspend fun update(context: Context, shouldRunOnMainThread: Boolean, from: String?) {
        updateMutex.withLock {
            WidgetLog.logBreadcrumb(mapOf("message" to "WidgetManager.update was called from - referrer : $from"))

            val widgetDto = fetchWidget(shouldRunOnMainThread)
            // Only a non-empty entries map is saved, so an empty fetch keeps the previously stored
            // widget_dto_key JSON.
            if (widgetDto != null && !widgetDto.widgetContent?.entries.isNullOrEmpty()) {
                val preferences =
                    PreferencesStore.create(context)

                preferences.preferences?.edit()?.putString("widget_dto_key", Gson().toJson(widgetDto))?.apply()
            }
            // The preload and the widget refresh below run whatever the fetch returned, including
            // null.
            enqueueImagePreload(context)

            widgetDto?.let { WidgetLog.updateData(it) }

            DespegarWidgetProvider.updateAllWidgets(context)
        }
    }
}
