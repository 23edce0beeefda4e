/*
 * Shows the boarding pass screen, sending users who are not logged in to login first. The login
 * flag is read once, when the activity object is built. Logged-in users get the layout and a
 * TripModeFragment straight away. Other users go to the login activity with two BoardingPassAction
 * callbacks. showBoardingPass also records a SHOW interaction that carries the deep link's
 * referrer and productID query parameters when they are present.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass

import analytics.events.EventType
import android.os.Bundle
import android.widget.FrameLayout
import app.core2.BaseActivity
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.gm.despegar.R
import app.analytics.InteractionTracker
import app.navigation2.AuthResultCallback
import app.navigation2.BoardingPassAction
import app.navigation2.TripModeFragment

class BoardingPassActivity : BaseActivity() {

    /** The screen's root, where the boarding pass fragment is placed. */
    private lateinit var placeholder: FrameLayout
    /**
     * Evaluated at construction, before innerOnCreate; isInitialized is checked first so get()
     * only runs on an initialized AuthApi.
     */
    private val isLoggedIn = AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn()

    override fun getStatusBarInitialColor(): Int? = null

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        if (isLoggedIn) {
            showBoardingPass()
        } else {
            AuthApi.get().startLoginActivity(
                this,
                AuthResultCallback(BoardingPassAction(this, 0), BoardingPassAction(this, 1)),
                "BoardingPass"
            )
        }

        super.innerOnCreate(savedInstanceState)
    }

    internal fun showBoardingPass() {
        intent?.data?.let { uri ->
            val referrer = uri.getQueryParameter("referrer")
            val productId = uri.getQueryParameter("productID")

            // Only parameters present in the link are added; for example, "?referrer=push" alone
            // yields {referrer=push}.
            val params = mutableMapOf<String, Any>()
            if (referrer != null) {
                params["referrer"] = referrer
            }
            if (productId != null) {
                params["productID"] = productId
            }

            InteractionTracker.trackInteraction(EventType.SHOW, "boardingPass", params)
        }

        val view = layoutInflater.inflate(R.layout.trip_mode_boarding_pass_activity, null, false)
            ?: throw NullPointerException("rootView")
        // The inflated root must be a FrameLayout, or this cast throws.
        val layout = view as FrameLayout
        placeholder = layout
        setContentView(layout)

        // Skips the add when the container already holds a fragment, such as one restored after
        // recreation, so no duplicate is stacked.
        if (supportFragmentManager.findFragmentById(placeholder.id) == null) {
            supportFragmentManager
                .beginTransaction()
                .add(placeholder.id, TripModeFragment())
                .commitAllowingStateLoss()
        }
    }
}
