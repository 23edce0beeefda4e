/*
 * Cache key made of a name plus string extras that can cross a Parcel. It writes the key, then the
 * extras count, then each pair.
 */
package cache2

import android.os.Parcel
import android.os.Parcelable
import parcel.CacheKeyCreator

data class CacheKey(
    val key: String,
    val extras: Map<String, String> = emptyMap()
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(key)
        // The reader needs this count to know how many pairs follow.
        dest.writeInt(extras.size)
        extras.forEach { (k, v) ->
            dest.writeString(k)
            dest.writeString(v)
        }
    }

    override fun toString(): String = "Key(key=$key, extras=$extras)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CacheKey> = CacheKeyCreator(14)
    }
}
