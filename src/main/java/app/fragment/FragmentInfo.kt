/*
 * Holds a fragment class name and its argument Bundle, parceled name first and then bundle, the
 * order in which FragmentInfoCreator reads them back.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class FragmentInfo(
        val fragmentClassName: String?,
        val arguments: Bundle
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.fragmentClassName)
        parcel.writeBundle(this.arguments)
    }

    companion object {
        @JvmField
        val CREATOR = FragmentInfoCreator()
    }
}
