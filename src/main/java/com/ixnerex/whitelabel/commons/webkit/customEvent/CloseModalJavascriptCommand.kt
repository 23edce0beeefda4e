/*
 * Restores the screen when the web page closes its modal: it clears the pop-up presented flag,
 * shows the bottom bar and toolbar again, and records a breadcrumb named ModalJs with the event
 * name.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import app.core2.BaseApplication
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import org.json.JSONObject
import popup.PopUpPresenter

class CloseModalJavascriptCommand(
    private val popUpVisibilityListener: PopUpPresenter,
    private val toolbarVisibilityHandler: ToolbarVisibilityHandler,
    private val bottomBarVisibilityHandler: BottomBarVisibilityHandler,
    private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker
) : JavascriptCommand {

    /**
     * The parameters are ignored; every call does the same four steps whatever the page sends.
     */
    override fun execute(name: String, parameters: JSONObject?) {
        popUpVisibilityListener.setPopUpBeingPresented(false)
        bottomBarVisibilityHandler.updateBottomBarVisibility(true)
        toolbarVisibilityHandler.updateToolBarVisibility(true)
        exceptionTracker.trackBreadcrumb("ModalJs", mapOf("event" to name))
    }
}
