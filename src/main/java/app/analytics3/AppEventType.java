/*
 * Enumerates the kinds of events logged; each constant carries a string value, and toString
 * returns that value rather than the constant name.
 */
package app.analytics3;

/** Events being logged. */
public enum AppEventType {
    MOBILE_APP_INSTALL("MOBILE_APP_INSTALL"),
    CUSTOM_APP_EVENTS("CUSTOM_APP_EVENTS");

    public final String value;

    AppEventType(String val) {
        this.value = val;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
