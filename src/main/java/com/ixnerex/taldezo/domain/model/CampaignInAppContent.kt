/*
 * Holds optional display fields and an action string; every field defaults to null.
 */
package com.ixnerex.taldezo.domain.model

import androidx.annotation.Keep

@Keep
data class CampaignInAppContent(
        val title: String? = null,
        val description: String? = null,
        val image: String? = null,
        val action: String? = null,
        val buttonTitle: String? = null)
