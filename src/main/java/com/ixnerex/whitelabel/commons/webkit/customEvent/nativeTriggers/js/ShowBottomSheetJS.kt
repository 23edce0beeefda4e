/*
 * Holds JavaScript that dispatches a webview.nativeTriggers CustomEvent asking the page to show
 * the given HTML in a bottom sheet, passing along the fake URL and minimum height.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent.nativeTriggers.js

internal const val SHOW_BOTTOM_SHEET_JS_FUNCTION = """
    
    function showBottomSheetWithContent(htmlContent, fakeUrl, minHeight) {
        const event = new CustomEvent('webview.nativeTriggers', {
            detail: {
                type: 'SHOW_WEB_IN_BOTTOM_SHEET',
                detail: htmlContent,
                fake_url: fakeUrl,
                min_height: minHeight
            }
        });
        document.dispatchEvent(event);
    }
    
"""
