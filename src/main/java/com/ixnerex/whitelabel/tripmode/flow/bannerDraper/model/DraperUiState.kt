/*
 * Common base type for banner draper UI states; it declares no members.
 */
package com.ixnerex.whitelabel.tripmode.flow.bannerDraper.model

import androidx.annotation.Keep

@Keep
abstract class DraperUiState
