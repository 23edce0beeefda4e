package com.ixnerex.whitelabel.widget.utils

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the widget's images (the JSON list under "widget_image_list") into Glide's cache, so
 * the widget can draw them without a network. An image that fails is skipped.
 */
class WidgetImagePreloaderWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val json = inputData.getString(KEY_IMAGE_LIST) ?: return@withContext Result.success()
        val images: List<String> = Gson().fromJson(json, object : TypeToken<List<String>>() {}.type)
            ?: emptyList()
        images.forEach { url ->
            runCatching { Glide.with(applicationContext).downloadOnly().load(url).submit().get() }
        }
        Result.success()
    }

    companion object {
        private const val KEY_IMAGE_LIST = "widget_image_list"

        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }
}
