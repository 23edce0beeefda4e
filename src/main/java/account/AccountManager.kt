package account

import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyTierStyle

/**
 * The loyalty tier styles of the account and benefits headers (colours per tier code), read from
 * the remote config list "AND_LOYALTY_TIER_STYLES" on each access, so a config refresh applies.
 */
object AccountManager {
    val tierStyles: List<AccountLoyaltyTierStyle>?
        get() = TypedRemoteConfig.getObjectList(AccountLoyaltyTierStyle::class.java, "AND_LOYALTY_TIER_STYLES", false)
}
