/*
 * Checked exception that declares no members and carries nothing beyond Exception.
 */
package app.dialog;

public final class PlayServicesException extends Exception {
}
