// Stand-in for the request-signature library the login client calls; not the real library.
// It signs a request with a SHA-256 digest of the app package, the tracker id and the path.
package ar.com.despegar.account.enigma;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sec {

    private Sec() {
    }

    public static String access(Context context, String upaId, String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            String input = context.getPackageName() + "|" + upaId + "|" + path;
            byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
