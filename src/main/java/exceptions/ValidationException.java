/*
 * Checked exception that carries a message and, optionally, the underlying cause of the failure.
 */
package exceptions;

public class ValidationException extends Exception {

    public ValidationException(final String message) {
        super(message);
    }

    public ValidationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
