package com.ixnerex.whitelabel.commons.ui

import adapters.ReviewFlowListener
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.core2.BaseActivity
import app.core2.BaseApplication
import app.support2.DispatchWrapper
import reviewclient.ReviewClient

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

        val dispatchWrapper = DispatchWrapper(ReviewClient(applicationContext))
        val task = dispatchWrapper.requestReviewFlow()

        task.addOnCompleteListener(
            ReviewFlowListener(
                dispatchWrapper,
                this
            )
        )

        // Runs before the review task completes; ReviewFlowListener receives this activity and the
        // wrapper and handles the result.
        finish()
    }
}
