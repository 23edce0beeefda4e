/*
 * Keeps the one log and breadcrumb tag that the result handlers share.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.resulthandlers

object BottomSheetJsInterfaceConstants {
    const val TAG = "BottomSheetJsInterface"
}
