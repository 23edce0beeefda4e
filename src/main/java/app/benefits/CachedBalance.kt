package app.benefits

import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty
import java.util.Date

/**
 * The last loyalty balance read successfully, with the session email and account it was read
 * for and when it was saved.
 */
class CachedBalance(
    val repository: BenefitsRepository,
    val email: String?,
    val accountId: String?,
    val loyalty: Loyalty?,
    val savedAt: Date?,
)
