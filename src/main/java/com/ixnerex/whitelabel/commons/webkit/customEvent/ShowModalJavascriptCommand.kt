/*
 * Reacts to a page opening a modal by hiding the bottom bar and the toolbar, marking a pop-up as
 * presented and saving the current status bar color through the listener. It also leaves a
 * breadcrumb naming the event. Parameters play no part.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import android.app.Activity
import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.StatusBarOnChangeColorListener
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker
import app.core2.BaseApplication
import org.json.JSONObject
import popup.PopUpPresenter
import ui.statusbar.StatusBarHelper

class ShowModalJavascriptCommand(
        private val activity: Activity,
        private val popUpVisibilityListener: PopUpPresenter,
        private val toolbarVisibilityHandler: ToolbarVisibilityHandler,
        private val bottomBarVisibilityHandler: BottomBarVisibilityHandler,
        private val statusBarOnChangeColorListener: StatusBarOnChangeColorListener,
        private val exceptionTracker: ExceptionTracker = BaseApplication.instance.settings.exceptionTracker,
        private val statusBarUtil: StatusBarHelper
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        bottomBarVisibilityHandler.updateBottomBarVisibility(false)
        popUpVisibilityListener.setPopUpBeingPresented(true)
        // Stores the activity's status bar color as StatusBarHelper reads it at this call.
        statusBarOnChangeColorListener.setDynamicStatusBarCurrentColor(statusBarUtil.getStatusBarColor2(this.activity))
        exceptionTracker.trackBreadcrumb("ModalJs", mapOf("event" to name))
        toolbarVisibilityHandler.updateToolBarVisibility(false)
    }

}
