/*
 * Groups optional small and medium styles with a nullable enabled flag.
 */
package com.ixnerex.taldezo.domain.model

import androidx.annotation.Keep

@Keep
data class CampaignStyles(
    val small: CampaignStyleSmall?,
    val medium: CampaignStyleMedium?,
    val isEnabled: Boolean?
)
