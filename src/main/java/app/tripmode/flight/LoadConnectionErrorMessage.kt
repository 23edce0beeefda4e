/*
 * Flight status content state that carries a fallback Uri for connection load errors.
 */
package app.tripmode.flight

import android.net.Uri

data class LoadConnectionErrorMessage(val fallbackUri: Uri) : FlightStatusContentState()
