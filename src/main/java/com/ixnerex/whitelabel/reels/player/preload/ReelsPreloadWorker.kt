/*
 * Downloads videos ahead of playback from a WorkManager coroutine worker. The worker's input
 * carries a JSON array of URI strings, which Gson parses into a list; each URI is then written in
 * full into the shared reels media cache. The input is read when the worker is constructed, so a
 * missing key fails construction rather than doWork. URIs are cached one after another on the IO
 * dispatcher. Any exception stops the loop, is logged, and makes the work fail.
 */
package com.ixnerex.whitelabel.reels.player.preload

import android.content.Context
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.ExceptionLogger
import app.media.cache.ReelsMediaCache
import app.serialization.GsonProvider
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheWriter

@Instrumented
class ReelsPreloadWorker(private val context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {
    /**
     * Read in the property initializer, so a missing key throws while the worker is being built,
     * before doWork runs.
     */
    private val uriListJson = inputData.getString("string_uri_list") ?: throw IllegalArgumentException("Missing string_uri_list input parameter")

    override suspend fun doWork(): Result {
        return try {
            val gson = GsonProvider.createGson()
            val uriListTypeToken = object : TypeToken<List<String>>() {}.type
            // A JSON literal null parses to a null list; then nothing is cached and the work still
            // succeeds.
            val uriList = GsonInstrumentation.fromJson(gson, uriListJson, uriListTypeToken) as List<String>?

            preCacheVideos(uriList)

            Result.success()
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
            Result.failure()
        }
    }

    private suspend fun preCacheVideos(uriList: List<String>?) {
        uriList?.forEach { uri ->
            ExceptionLogger.logMessage("preCacheVideos :: $uri")
            // Shared cache instance, created on first use
            val cache = ReelsMediaCache.instance ?: synchronized(ReelsMediaCache.lock) {
                ReelsMediaCache(context).also { ReelsMediaCache.instance = it }
            }
            val videoUri = Uri.parse(uri)
            // cache() blocks until the download ends, so it runs on the IO dispatcher; awaiting
            // each call keeps the downloads sequential.
            withContext(Dispatchers.IO) {
                cacheVideo(videoUri, cache)
            }
        }
    }

    /** Writes the whole video into the reels media cache through the cache's data source (blocking). */
    @androidx.annotation.OptIn(UnstableApi::class)
    private fun cacheVideo(videoUri: Uri, cache: ReelsMediaCache) {
        // A DataSpec with only a URI leaves the length unset, so the whole resource is written; no
        // progress listener is passed.
        CacheWriter(cache.cache.createDataSource(), DataSpec(videoUri), null, null).cache()
    }
}
