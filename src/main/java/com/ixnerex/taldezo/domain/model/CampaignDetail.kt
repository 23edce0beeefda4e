/*
 * Wraps one non-null in-app content payload as a detail object.
 */
package com.ixnerex.taldezo.domain.model

import androidx.annotation.Keep

@Keep
data class CampaignDetail(
    val content: CampaignInAppContent
)
