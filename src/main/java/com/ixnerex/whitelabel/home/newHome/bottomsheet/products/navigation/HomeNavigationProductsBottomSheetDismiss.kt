package com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation

/** Closes the home's products bottom sheet. */
interface HomeNavigationProductsBottomSheetDismiss {
    fun onDismiss()
}
