/*
 * Secondary item whose type label is FAQ; it carries no other data.
 */
package com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.type

import androidx.annotation.Keep

import com.ixnerex.whitelabel.navigationbar.domain.secondaryItemType.SecondaryItem

@Keep
class FAQSecondaryItem : SecondaryItem("FAQ")
