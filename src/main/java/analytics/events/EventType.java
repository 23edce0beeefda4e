/*
 * Enumerates analytics event kinds, each carrying a fixed string in value. For every constant but
 * one, that string is the constant name in lowercase, as in DISMISS_SCREEN to dismiss_screen.
 * AUTO_DISMISS is the exception: it maps to camelCase autoDismiss, so no constant can be found
 * from its string by case conversion alone.
 */
package analytics.events;

public enum EventType {
    ONLINE("online"),
    OFFLINE("offline"),
    CLICK("click"),
    DISMISS("dismiss"),
    SHOW("show"),
    QUEUED("queued"),
    EXPIRED("expired"),
    OPEN("open"),
    RESPONSE("response"),
    AUTO_DISMISS("autoDismiss"),
    SCREENSHOT("screenshot"),
    PLAY("play"),
    STOP("stop"),
    FINISHED("finished"),
    DISMISS_SCREEN("dismiss_screen"),
    SHOW_SCREEN("show_screen"),
    FAVORITE("favorite"),
    INIT("init"),
    AUTO_OPEN("auto_open"),
    REFRESH("refresh"),
    AB("ab"),
    DEFAULT("default"),
    REQUEST("request"),
    DOWNLOAD("download"),
    DELETE("delete"),
    CLOSE("close"),
    SKIP("skip"),
    STORE("store"),
    SCHEDULE("schedule"),
    CANCEL("cancel"),
    WIDGET("widget"),
    SHOW_COMPONENT("show_component"),
    INSTALL("install"),
    RECEIVED("received"),
    TIMEOUT("timeout"),
    BACKGROUND("background");
    
    /**
     * No two constants share a value, so the string identifies its constant.
     */
    public final String value;

    private EventType(String str) {
        this.value = str;
    }
}
