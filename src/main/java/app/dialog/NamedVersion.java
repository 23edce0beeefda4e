package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import app.parcel.BaseParcelable;
import app.parcel.ParcelWriter;

/**
 * version
 */
public final class NamedVersion extends BaseParcelable {

    public static final Parcelable.Creator<NamedVersion> CREATOR = new ComponentLayoutMapping(1);

    /**
     * name
     */
    public final String name;

    /**
     * version
     */
    public final long version;

    /**
     * fallback version
     */
    public final int fallbackVersion;

    /**
     * ctor
     *
     * @param inName    name
     * @param inVersion version
     */
    public NamedVersion(String inName, long inVersion) {
        name = inName;
        version = inVersion;
        // With fallback -1, getVersion returns version as given, or -1 when version is -1.
        fallbackVersion = -1;
    }

    /**
     * ctor
     *
     * @param inFallbackVersion fallback version
     * @param inName            name
     * @param inVersion         version
     */
    public NamedVersion(int inFallbackVersion, String inName, long inVersion) {
        name = inName;
        fallbackVersion = inFallbackVersion;
        version = inVersion;
    }

    /**
     * equals
     *
     * @param object object
     * @return result
     */
    public final boolean equals(Object object) {
        if (object instanceof NamedVersion) {
            NamedVersion version = ((NamedVersion) object);
            // Compares the name null-safely plus the effective version, so (5, "a", -1) equals
            // ("a", 5).
            return (name != null && name.equals(version.name) || name == null && version.name == null) &&
                    getVersion() == version.getVersion();
        }
        return false;
    }

    /**
     * get version
     *
     * @return version
     */
    public final long getVersion() {
        // A version of -1 means unset, and fallbackVersion is used instead. Example: version -1
        // with fallback 7 gives 7.
        return version == -1L ? fallbackVersion : version;
    }

    /**
     * hash code
     *
     * @return code
     */
    public final int hashCode() {
        // Hashes the same name and effective version that equals compares, so equal objects hash
        // alike.
        return Arrays.hashCode(new Object[]{name, getVersion()});
    }

    /**
     * to string
     *
     * @return string
     */
    public final String toString() {
        com.useinsider.insider.s_2 helper = new com.useinsider.insider.s_2(this, 21);
        helper.g(name, "name");
        helper.g(getVersion(), "version");
        return helper.toString();
    }

    /**
     * write to parcel
     *
     * @param parcel  parcel
     * @param inFlags flags
     */
    public final void writeToParcel(Parcel parcel, int inFlags) {
        int k = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, name);
        // Header lengths 4 and 8 are the byte sizes of the int and long written next.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(fallbackVersion);
        // Field 3 holds the effective version, so an unset version is written as the fallback
        // value.
        long l1 = getVersion();
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(l1);
        ParcelWriter.endObject(parcel, k);
    }
}
