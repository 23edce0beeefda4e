/*
 * Captures List<SearchBoxRedirectModel?>? so Gson can deserialize it despite type erasure.
 */
package app.search

import com.ixnerex.whitelabel.commons.domain.SearchBoxRedirectModel
import com.google.gson.reflect.TypeToken

class SearchBoxRedirectTypeToken : TypeToken<List<SearchBoxRedirectModel?>?>()
