package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType

import android.view.View
import androidx.annotation.Keep
import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

/**
 * Sealed class that represents the results of handling secondary items on the navigation bar
 */
@Keep
sealed class SecondaryItemActionResult {
    /**
     * Void result
     */
    object Void : SecondaryItemActionResult()

    /**
     * Update result
     */
    object Update : SecondaryItemActionResult()

    /**
     * Get result
     */
    data class Get(val secondaryItemView: View?, val secondaryItemModel: SecondaryItem?) :
        SecondaryItemActionResult()
}
