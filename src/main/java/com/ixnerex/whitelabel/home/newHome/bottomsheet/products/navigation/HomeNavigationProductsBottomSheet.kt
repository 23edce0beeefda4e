package com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation

import android.content.Context
import android.net.Uri
import app.core2.BaseApplication
import co.DeepLinkHandler

/**
 * Navigation from the home's products bottom sheet: the link opens through the app's navigator
 * and the sheet is closed, so going back returns to the home and not to the sheet.
 */
class HomeNavigationProductsBottomSheet(
    private val context: Context,
    private val dismiss: HomeNavigationProductsBottomSheetDismiss,
) : DeepLinkHandler {

    override val navigationId: String = NAVIGATION_ID

    override fun canNavigate(context: Context, url: String?): Boolean = !url.isNullOrEmpty()

    override fun navigate(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        val navigator = BaseApplication.instance.getSettings().intentHelper
        navigator.safeStartActivity(this.context, navigator.getIntent(this.context, Uri.parse(url), null))
        dismiss.onDismiss()
    }

    private companion object {
        const val NAVIGATION_ID = "HOME_PRODUCTS_BOTTOM_SHEET_RESOLVER"
    }
}
