/*
 * Gson TypeToken subclass that supplies the AbStorageData type for deserialization.
 */
package app.ab.storage

import com.ixnerex.whitelabel.commons.ab.storage.AbStorageData
import com.google.gson.reflect.TypeToken

class AbStorageDataToken : TypeToken<AbStorageData>()
