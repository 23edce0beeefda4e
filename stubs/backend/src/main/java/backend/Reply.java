/*
 * Stand-in part (README, "The backend's local replacement"): an answer of the local backend with its status,
 * headers and body. An error answer carries the {"code","message"} body that the apps read.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    public final int status;
    public final Object body;
    public String contentType = "application/json";
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    public static Reply ok(Object body) {
        return new Reply(200, body);
    }

    public static Reply status(int status) {
        return new Reply(status, null);
    }

    public static Reply error(int status, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", String.valueOf(status));
        body.put("message", message);
        return new Reply(status, body);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Thrown by a handler to answer at once with an error (a missing parameter, an unknown id, a refused login). */
    public static final class Failure extends RuntimeException {
        final Reply reply;

        public Failure(Reply reply) {
            super(String.valueOf(reply.body), null, false, false);
            this.reply = reply;
        }
    }

    public static Failure fail(int status, String message) {
        return new Failure(error(status, message));
    }
}
