/*
 * Trip status value that holds an optional trip id and compares, hashes and prints by that id
 * alone, with a null id hashing to 0.
 */
package app.option

class AvailableTrip(
    val tripId: String?
) : TripStatus() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvailableTrip) return false

        if (tripId != other.tripId) return false

        return true
    }

    override fun hashCode(): Int {
        return tripId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Available(tripId=$tripId)"
    }
}
