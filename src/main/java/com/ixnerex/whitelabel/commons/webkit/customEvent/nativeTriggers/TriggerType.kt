package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers

/**
 * Native actions a page can trigger through NativeTriggersJsCommand; the page sends the name.
 */
enum class TriggerType {
    SHOW_WEB_IN_BOTTOM_SHEET
}
