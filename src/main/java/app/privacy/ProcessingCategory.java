/*
 * Three processing categories with no data of their own; only their names and declaration order
 * tell them apart.
 */
package app.privacy;

public enum ProcessingCategory {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    ProcessingCategory() {
    }
}
