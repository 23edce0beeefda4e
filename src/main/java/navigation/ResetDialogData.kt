package navigation

/**
 * What a web screen hands over for the dialog shown before its page is reset
 * (WebViewFragment.getResetDialogData); the base screen hands none.
 */
class ResetDialogData
