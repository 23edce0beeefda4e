/*
 * Keeps the generic List<Shortcut> type at runtime for Gson deserialization.
 */
package app.shortcuts.typetoken

import com.ixnerex.whitelabel.commons.shortcuts.model.Shortcut
import com.google.gson.reflect.TypeToken

class ShortcutListType : TypeToken<List<Shortcut>>()
