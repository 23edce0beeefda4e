/*
 * Keeps the HomeDomainModel type as a Gson TypeToken for deserialization.
 */
package app.storage.config

import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.google.gson.reflect.TypeToken

class HomeDomainModelType : TypeToken<HomeDomainModel>()
