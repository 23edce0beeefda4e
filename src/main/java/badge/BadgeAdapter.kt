package badge

import com.ixnerex.whitelabel.commons.badges.model.BadgeModel

/**
 * The badges of the account screen: built by AccountViewModelFactory from the shared badge
 * holder's items and kept by AccountViewModel for its screen.
 */
class BadgeAdapter(val items: List<BadgeModel>)
