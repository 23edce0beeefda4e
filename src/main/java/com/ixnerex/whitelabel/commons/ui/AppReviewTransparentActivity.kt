package com.ixnerex.whitelabel.commons.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.core2.BaseActivity
import app.core2.BaseApplication
import com.google.android.play.core.review.ReviewManagerFactory

// Transparent activity that requests the in-app review flow and closes itself
class AppReviewTransparentActivity : BaseActivity() {

    companion object {
        const val INITIAL_STATUS_BAR_COLOR = Color.TRANSPARENT

        /** Opens this screen; NEW_TASK so it can be started from a receiver or the app context. */
        fun getIntent(context: Context): Intent =
            Intent(context, AppReviewTransparentActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    override fun getStatusBarInitialColor() = INITIAL_STATUS_BAR_COLOR

    private val exceptionTracker = BaseApplication.instance.settings.exceptionTracker

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)

        exceptionTracker.trackBreadcrumb("AppReview: Attempting to request user inApp Review")

        // Falls back to the activity itself when applicationContext is null.
        val applicationContext = applicationContext ?: this

        val reviewManager = ReviewManagerFactory.create(applicationContext)
        val task = reviewManager.requestReviewFlow()

        // On success the review flow is launched over this activity, which closes once it ends.
        task.addOnCompleteListener { result ->
            if (result.isSuccessful) {
                reviewManager.launchReviewFlow(this, result.result).addOnCompleteListener {
                    finish()
                }
            } else {
                exceptionTracker.trackBreadcrumb("AppReview: inApp Review request failed: ${result.exception?.message}")
                // Closes once the request has failed.
                finish()
            }
        }
    }
}
