/*
 * Holds one shared Gson that handles TripModeComponentModel polymorphically: the "type" field in
 * the JSON names the registered subclass to use. The adapter factory is set up when the object
 * loads, while the Gson itself is built only on first access and is then reused.
 */
package tripmode.model

import com.ixnerex.whitelabel.navigationbar.serialization.RuntimeTypeAdapterFactory
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.FlightStatusBottomSheetTMModel
import com.ixnerex.whitelabel.tripmode.v5.flightStatus.TripModeFlightStatusModel
import com.ixnerex.whitelabel.tripmode.v5.model.ReservationModuleTMModel
import com.ixnerex.whitelabel.tripmode.v5.model.SofiaModuleTMModel
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeAssistanceModel
import com.ixnerex.whitelabel.tripmode.v5.model.TripModeComponentModel
import com.ixnerex.whitelabel.tripmode.v5.model.XSellingTMModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object TripModeJson {

    /**
     * Each label must match the JSON text exactly, spelling included. For example, an object with
     * "type": "SofiaModuleTMModel" is read as SofiaModuleTMModel.
     */
    private val adapterFactory = RuntimeTypeAdapterFactory.of(TripModeComponentModel::class.java, "type")
            .registerSubtype(TripModeFlightStatusModel::class.java, "FlightStatusTMModel")
            .registerSubtype(ReservationModuleTMModel::class.java, "ReservationStatusTMModel")
            .registerSubtype(XSellingTMModel::class.java, "XSSellingTMModel")
            .registerSubtype(SofiaModuleTMModel::class.java, "SofiaModuleTMModel")
            .registerSubtype(TripModeAssistanceModel::class.java, "AssistanceTMModel")
            .registerSubtype(FlightStatusBottomSheetTMModel::class.java, "FlightStatusBottomSheetTMModel")

    val gson: Gson by lazy {
        GsonBuilder()
                .registerTypeAdapterFactory(adapterFactory)
                .create()
    }
}
