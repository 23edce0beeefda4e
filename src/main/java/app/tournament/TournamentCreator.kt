/*
 * Rebuilds Tournament objects from a Parcel through Tournament's Parcel constructor and supplies
 * null-filled arrays of a requested size.
 */
package app.tournament

import android.os.Parcel
import android.os.Parcelable

import com.facebook.gamingservices.Tournament

class TournamentCreator : Parcelable.Creator<Tournament> {
    override fun createFromParcel(parcel: Parcel): Tournament {
        return Tournament(parcel)
    }

    override fun newArray(i: Int): Array<Tournament?> {
        return arrayOfNulls(i)
    }
}
