/*
 * Rebuilds a FragmentInfo from a Parcel by reading the class name and then the bundle, and
 * substitutes an empty Bundle if the read yields null.
 */
package app.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class FragmentInfoCreator : Parcelable.Creator<FragmentInfo> {

    override fun createFromParcel(parcel: Parcel): FragmentInfo {
        return FragmentInfo(
            parcel.readString(),
            parcel.readBundle(Bundle::class.java.classLoader) ?: Bundle()
        )
    }

    override fun newArray(size: Int): Array<FragmentInfo?> {
        return arrayOfNulls(size)
    }
}
