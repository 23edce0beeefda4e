/*
 * Enumerates three action kinds, each paired with a lowercase string key used to identify it.
 */
package app.action;

public enum ActionType {
    BUTTON("button"),
    WEB_VIEW_JS("web_view_js"),
    SCREENSHOT("screenshot");

    public final String key;

    ActionType(String key) {
        this.key = key;
    }
}
