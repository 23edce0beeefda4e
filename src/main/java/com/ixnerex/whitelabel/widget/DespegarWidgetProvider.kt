/*
 * Drives a home-screen widget. updateAllWidgets renders each placed instance: it reads cached
 * WidgetDto JSON from preferences, picks "small" or "medium" content by the instance's minimum
 * width, falls back to DefaultWidgetDto, and then builds an image-only or a text layout with click
 * intents before pushing it. onUpdate keeps a single instance by clearing and deleting extra ids.
 * Size changes go through refreshWidgets, which enqueues a unique network-constrained worker to
 * fetch content. onReceive hands each broadcast to the first matching ActionHandler before normal
 * provider dispatch.
 */
package com.ixnerex.whitelabel.widget

import app.core2.BaseApplication
import android.app.PendingIntent
import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.gm.despegar.R
import com.newrelic.agent.android.instrumentation.GsonInstrumentation

import app.widget.ActionHandler
import app.widget.WidgetBroadcasts
import app.util3.CommonUtils
import app.serialization.GsonProvider
import storage.PreferencesStore
import com.ixnerex.whitelabel.widget.model.DefaultWidgetDto
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.ixnerex.whitelabel.widget.scheduler.WidgetUpdateScheduledWorker
import widget.work.WidgetWorkRequests

class DespegarWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The appWidgetIds argument is not used; all placed instances of this provider are queried
        // again.
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, DespegarWidgetProvider::class.java))

        // Only the first id survives. For ids [5, 9, 12], ids 9 and 12 each get a plain small
        // layout and then have their id deleted, and updateAllWidgets runs once per removed id, so
        // twice here.
        if (ids.size > 1) {
            for (i in 1 until ids.size) {
                val remoteView = RemoteViews(context.packageName, R.layout.widget_layout_small)
                appWidgetManager.updateAppWidget(ids[i], remoteView)
                AppWidgetHost(context, 0).deleteAppWidgetId(ids[i])
                updateAllWidgets(context)
            }
        } else {
            updateAllWidgets(context)
        }
    }

    /**
     * A null context does nothing. Otherwise a breadcrumb is logged first, and then rendering uses
     * the application context.
     */
    override fun onEnabled(context: Context?) {
        context?.let {
            BaseApplication.instance.getSettings().exceptionTracker.trackBreadcrumb("WIDGET", mapOf("message" to "Widget Enable"))
            updateAllWidgets(context.applicationContext)
        }
    }

    /**
     * At most one handler runs: find stops at the first one whose accepts returns true.
     * super.onReceive always runs afterwards, so the standard callbacks such as onUpdate are still
     * dispatched for the same intent.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        (WidgetBroadcasts.handlers as List<ActionHandler>)
            .find { it.accepts(intent) }
            ?.handle(context, intent)

        super.onReceive(context, intent)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // Size changes go through a widget refresh (fetch, then render), not updateAllWidgets.
        refreshWidgets(context)
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        /** Whether at least one instance of this widget is placed on the home screen. */
        @JvmStatic
        fun hasWidgets(context: Context): Boolean =
            AppWidgetManager.getInstance(context.applicationContext)
                .getAppWidgetIds(ComponentName(context, DespegarWidgetProvider::class.java)).isNotEmpty()

        /**
         * Fetches the widget content again and then renders every instance (the widget update work,
         * tagged as the immediate one so it also runs before login). A newer refresh replaces a
         * pending one.
         */
        @JvmStatic
        fun refreshWidgets(context: Context) {
            // The same tag is set on the work and also passed as input data under "WORK_TAG", so
            // the worker can read it from its inputs.
            val request = OneTimeWorkRequestBuilder<WidgetUpdateScheduledWorker>()
                .setConstraints(WidgetWorkRequests.networkConstraints)
                .addTag(IMMEDIATE_WIDGET_WORK_TAG)
                .setInputData(Data.Builder().putString("WORK_TAG", IMMEDIATE_WIDGET_WORK_TAG).build())
                .build()
            // With REPLACE, an existing "WIDGET_REFRESH" work that is still enqueued or running is
            // cancelled, so two quick size changes lead to one effective refresh.
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniqueWork("WIDGET_REFRESH", ExistingWorkPolicy.REPLACE, request)
        }

        private const val IMMEDIATE_WIDGET_WORK_TAG = "IMMEDIATE_WIDGET_WORK_TAG"

        @JvmStatic
        fun updateAllWidgets(context: Context) {
            // Assigned in both width branches before the single updateAppWidget call at the end of
            // each iteration.
            var remoteViews: RemoteViews
            val contextD = context.applicationContext
            val theApplication = AppWidgetManager.getInstance(contextD)
            val ids = theApplication.getAppWidgetIds(ComponentName(context, DespegarWidgetProvider::class.java))
            for (widgetId in ids) {
                val newOptions = theApplication.getAppWidgetOptions(widgetId)
                // The minimum width is in dp. Below 240 the small content is used, and 240 or more
                // uses medium; for example, 180 gives small and 250 gives medium.
                val minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)

                if (minWidth < 240) {
                    val widgetCta: PendingIntent?
                    val widgetImageUrl: String?
                    val widgetDto = PreferencesStore.create(context.applicationContext).preferences?.getString("widget_dto_key", null)?.let {
                        GsonInstrumentation.fromJson(GsonProvider.createGson(), it, WidgetDto::class.java)
                    }
                    // The fallback also applies when a stored DTO exists but has no "small" entry.
                    val widgetContent = widgetDto?.widgetContent?.get("small") ?: DefaultWidgetDto.model.widgetContent?.get("small")
                    // Only the first image in the list is used; an empty or null list means no
                    // image is loaded.
                    widgetImageUrl = widgetContent?.imageList?.firstOrNull()
                    widgetCta = widgetContent?.primaryCta?.let { WidgetBroadcasts.createPendingIntent(
                        context.applicationContext,
                        it
                    ) }
                    val title = widgetContent?.title
                    val subtitle = widgetContent?.subtitle
                    val buttonText = widgetContent?.buttonText


                    // The image-only layout is chosen when title and subtitle are both null or
                    // empty, for example title "" and subtitle null. Button text is ignored in
                    // that case.
                    remoteViews = if (title.isNullOrEmpty() && subtitle.isNullOrEmpty()) {
                        RemoteViews(
                            context.applicationContext.packageName,
                            R.layout.widget_layout_small_only_image
                        ).apply {
                            widgetCta?.let {
                                setOnClickPendingIntent(R.id.small_widget_background, it)
                            }
                        }
                    } else {
                        RemoteViews(
                            context.applicationContext.packageName,
                            R.layout.widget_layout_small
                        ).apply {
                            // The button is made visible only when buttonText is non-null, even if
                            // it is empty; otherwise it keeps the visibility set in the layout.
                            if (buttonText != null) {
                                setTextViewText(R.id.small_widget_button_1_text, buttonText)
                                setViewVisibility(R.id.small_widget_button_1, View.VISIBLE)
                            }
                            // One intent serves both the button and the whole background.
                            widgetCta?.let {
                                setOnClickPendingIntent(R.id.small_widget_button_1, it)
                                setOnClickPendingIntent(R.id.small_widget_background, it)
                            }

                            setTextViewText(R.id.small_widget_subtitle, widgetContent?.subtitle)
                            setTextViewText(R.id.small_widget_title, widgetContent?.title)
                            // Null checks, not emptiness checks: a title of "" still shows the
                            // overlay. Because this branch means at least one of title or subtitle
                            // is non-empty, the overlay always ends up visible here.
                            if (widgetContent?.subtitle != null ||
                                widgetContent?.title != null ||
                                buttonText != null
                            ) {
                                setViewVisibility(R.id.small_widget_alpha, View.VISIBLE)
                            }
                        }
                    }

                    // With no image URL, the background keeps what the layout provides. The
                    // background click intent is applied again after the image call, using the
                    // same intent.
                    widgetImageUrl?.let {
                        CommonUtils.loadImageIntoWidget(
                            context.applicationContext,
                            R.id.small_widget_background,
                            remoteViews,
                            widgetId,
                            it,
                            R.drawable.widget_small_error_image
                        )
                        widgetCta?.let { pendingIntent ->
                            remoteViews.setOnClickPendingIntent(R.id.small_widget_background, pendingIntent)
                        }
                    }
                } else {
                    // This branch mirrors the small one with the "medium" key, medium view ids and
                    // the medium error drawable. The image URL is read after the views are built,
                    // which does not change the result.
                    val widgetCta: PendingIntent?
                    val widgetImageUrl: String?
                    val widgetDto = PreferencesStore.create(context.applicationContext).preferences?.getString("widget_dto_key", null)?.let {
                        GsonInstrumentation.fromJson(GsonProvider.createGson(), it, WidgetDto::class.java)
                    }
                    val widgetContent =
                        widgetDto?.widgetContent?.get("medium") ?: DefaultWidgetDto.model.widgetContent?.get("medium")

                    widgetCta = widgetContent?.primaryCta?.let { WidgetBroadcasts.createPendingIntent(context.applicationContext, it) }
                    val title = widgetContent?.title
                    val subtitle = widgetContent?.subtitle
                    val buttonText = widgetContent?.buttonText

                    remoteViews = if (title.isNullOrEmpty() && subtitle.isNullOrEmpty()) {
                        RemoteViews(
                            context.applicationContext.packageName,
                            R.layout.widget_layout_medium_only_image
                        ).apply {
                            widgetCta?.let {
                                setOnClickPendingIntent(R.id.medium_widget_background, it)
                            }
                        }
                    } else {
                        RemoteViews(
                            context.applicationContext.packageName,
                            R.layout.widget_layout_medium
                        ).apply {
                            if (buttonText != null) {
                                setTextViewText(R.id.medium_widget_button_1_text, buttonText)
                                setViewVisibility(R.id.medium_widget_button_1, View.VISIBLE)
                            }
                            widgetCta?.let {
                                setOnClickPendingIntent(R.id.medium_widget_button_1, it)
                                setOnClickPendingIntent(R.id.medium_widget_background, it)
                            }
                            setTextViewText(R.id.medium_widget_subtitle, widgetContent?.subtitle)
                            setTextViewText(R.id.medium_widget_title, widgetContent?.title)
                            if (widgetContent?.subtitle != null ||
                                widgetContent?.title != null ||
                                buttonText != null
                            ) {
                                setViewVisibility(R.id.medium_widget_alpha, View.VISIBLE)
                            }
                        }
                    }

                    widgetImageUrl = widgetContent?.imageList?.firstOrNull()

                    widgetImageUrl?.let {
                        CommonUtils.loadImageIntoWidget(
                            context.applicationContext,
                            R.id.medium_widget_background,
                            remoteViews,
                            widgetId,
                            it,
                            R.drawable.widget_medium_error_image
                        )
                        widgetCta?.let { pendingIntent ->
                            remoteViews.setOnClickPendingIntent(R.id.medium_widget_background, pendingIntent)
                        }
                    }
                }
                // Each instance gets its own push, after the image call has been issued for the
                // same RemoteViews.
                theApplication.updateAppWidget(widgetId, remoteViews)
            }
        }
    }
}
