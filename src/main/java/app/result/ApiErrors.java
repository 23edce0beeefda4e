/*
 * Builds OperationResult error values tagged with fixed codes (UNAUTHORIZED, CLIENT_ERROR,
 * SERVER_ERROR, UNEXPECTED_ERROR), and reads the error body of a failed Retrofit response. All the
 * methods are static. The two static instances carry no state.
 */
package app.result;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ApiErrors {
    public static final ApiErrors primary;
    public static final ApiErrors secondary;

    static {
        primary = new ApiErrors();
        secondary = new ApiErrors();
    }

    public static OperationResult unauthorized(String message) {
        return new OperationResult("UNAUTHORIZED", null, message);
    }

    /**
     * Returns null when there is no error body, when its string is null, or when reading or
     * converting it throws. Otherwise Gson serializes the raw string itself, so the result is a
     * quoted, escaped JSON string literal rather than the parsed body.
     */
    public static String extractErrorBody(Response response) {
        try {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                String rawString = errorBody.string();
                if (rawString != null) {
                    return GsonInstrumentation.toJson(new Gson(), rawString);
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    public static OperationResult clientError(String message) {
        return new OperationResult("CLIENT_ERROR", null, message);
    }

    public static OperationResult serverError() {
        return new OperationResult("SERVER_ERROR", null, null);
    }

    /**
     * Example: a mask of 2 or 3 yields a null message, while 0 or 1 keeps the given message.
     */
    public static OperationResult unexpectedError(int mask, String message) {
        // Bit 2 of the mask selects the default (no message).
        String resolvedMessage = (mask & 2) != 0 ? null : message;
        return new OperationResult("UNEXPECTED_ERROR", null, resolvedMessage);
    }
}
