/*
 * UI state that carries a loyalty DTO, which may be null.
 */
package app.ui.state

import com.ixnerex.whitelabel.account.model.loyalty.LoyaltyDto

data class LoadLoyaltyModel(val loyaltyDto: LoyaltyDto?) : UiState()
