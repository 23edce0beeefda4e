/*
 * Gson type token that keeps the generic List of BadgeStorageModel type.
 */
package badges2

import com.ixnerex.whitelabel.commons.badges.model.BadgeStorageModel
import com.google.gson.reflect.TypeToken

class BadgeListTypeToken : TypeToken<List<BadgeStorageModel>>()
