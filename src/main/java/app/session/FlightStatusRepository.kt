package app.session

import app.dispatch4.MultiTypeHandler
import app.tracking3.FlightStatusTracker
import com.bumptech.glide.d_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex

class FlightStatusRepository(val service: FlightStatusApiService) {
    val cache: FlightStatusTracker = FlightStatusTracker.getInstance()
    val config: MultiTypeHandler? = d_2.a
    val dispatcher: CoroutineContext = Dispatchers.IO
    /**
     * Shared by every fetchFlightStatus call on this instance, so those calls never overlap.
     */
    val mutex = Mutex()
}
