package webview

/**
 * When a pop-webview condition is checked: on going back from a url, or on loading a url.
 * The alias is the value in the remote settings.
 */
enum class ConditionType(val alias: String) {
    GO_BACK_FROM_URL("goBackFromUrl"),
    LOAD_URL("loadUrl")
}
