/*
 * Immutable record of a key's status, numeric ID, type and prefix. equals and hashCode use the
 * same four fields, so equal records hash alike and work as map or set keys.
 */
package app.keys;

import java.util.Objects;

import text.StringFormatter;

import keymanagement.KeyStatus;

/**
 * Status, ID, type and prefix of a key.
 */
public final class KeyInfo {

    public final KeyStatus status;

    public final int keyId;

    public final String keyType;

    public final String keyPrefix;

    public KeyInfo(
            KeyStatus status, int keyId, String keyType, String keyPrefix) {
        this.status = status;
        this.keyId = keyId;
        this.keyType = keyType;
        this.keyPrefix = keyPrefix;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KeyInfo)) {
            return false;
        }

        KeyInfo that = (KeyInfo) o;
        // Status is compared by identity, while keyType and keyPrefix use equals and must be
        // non-null or this throws NullPointerException.
        return this.status == that.status
                && this.keyId == that.keyId
                && this.keyType.equals(that.keyType)
                && this.keyPrefix.equals(that.keyPrefix);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, keyId, keyType, keyPrefix);
    }

    @Override
    public String toString() {
        // The builder already holds text through keyType=', and the remaining pieces close each
        // quote and the parenthesis; for keyId 7, type AES and prefix ab this reads (status=…,
        // keyId=7, keyType='AES', keyPrefix='ab').
        return StringFormatter.appendAndBuild(
                (new StringBuilder("(status=")).append(status).append(", keyId=").append(
                        keyId).append(", keyType='"), keyType, "', keyPrefix='", keyPrefix,
                "')");
    }
}
