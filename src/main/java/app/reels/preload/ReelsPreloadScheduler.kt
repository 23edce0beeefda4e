package app.reels.preload

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.serialization.GsonProvider
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.player.preload.ReelsPreloadWorker

/**
 * Hands the reels' video urls to ReelsPreloadWorker (input "string_uri_list", a JSON list of
 * strings), which caches them in the shared reels media cache before they are played.
 */
class ReelsPreloadScheduler(context: Context) {

    private val workManager = WorkManager.getInstance(context.applicationContext)

    fun preload(reels: List<ReelsDto>) {
        // Reels without a video url have nothing to cache.
        val uris = reels.mapNotNull { it.videoUrl }
        val request = OneTimeWorkRequestBuilder<ReelsPreloadWorker>()
            .setInputData(workDataOf("string_uri_list" to GsonProvider.createGson().toJson(uris)))
            .build()
        workManager.enqueue(request)
    }

    companion object {
        /** The shared scheduler; the reels screen creates it on first use. */
        var instance: ReelsPreloadScheduler? = null
    }
}
