/*
 * Wraps a FlightStatusScreen call as a composable lambda: the constructor captures the screen's
 * arguments, and each invoke passes them, with the Composer it receives, straight to the screen.
 */
package app.onboarding.flow

import app.flightstatus.ui.FlightStatusScreen
import androidx.compose.runtime.Composer
import app.tracking3.FlightStatusTracker
import x0.d_2
import flightstatus.FlightStatusViewModel

/** Recomposes [FlightStatusScreen] with the captured arguments. */
class ComposeContentLambda(
    val key1: String,
    val key2: String,
    val key3: String,
    val key4: String,
    val key5: String,
    val viewModel: FlightStatusViewModel,
    val path: FlightStatusTracker,
    val goToNotificationScreen: (Any?) -> Unit,
    flags: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        FlightStatusScreen(key1, key2, key3, key4, key5, viewModel, path, goToNotificationScreen, composer, d_2.P(1))
    }
}
