/*
 * Holds a segment and an untyped boarding-pass list, either of which may be null, and toString
 * prints both.
 */
package tripmode.model

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment

data class FlightInformationDto(val boardingPassesList: List<Any>?, val segment: Segment?) {

    override fun toString(): String {
        return "FlightInformationV5Dto(boardingPassesList=$boardingPassesList, segment=$segment)"
    }
}
