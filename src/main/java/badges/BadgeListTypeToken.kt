/*
 * Gson type token that keeps the List<BadgeModel> element type available at runtime for parsing.
 */
package badges

import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.google.gson.reflect.TypeToken

class BadgeListTypeToken : TypeToken<List<BadgeModel>>()
