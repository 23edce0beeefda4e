/*
 * Two-valued outcome flag, SUCCESS or ERROR, carrying no data.
 */
package analytics.events;

public enum ResultStatus {
    SUCCESS,
    ERROR;

    private ResultStatus() {
    }
}
