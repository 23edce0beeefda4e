// Stand-in for the request-signature library the login client calls; not the real library.
// It signs a request with a SHA-256 digest of the device id, the tracker id and the path.
package ar.com.despegar.account.enigma;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sec {

    public static Sec instance;

    public String token(String deviceId, String upaId, String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            String input = deviceId + "|" + upaId + "|" + path;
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
