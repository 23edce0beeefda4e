package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemActionType

import androidx.annotation.Keep

/**
 * Secondary item state
 */
@Keep
abstract class SecondaryItemState(val type: String)
