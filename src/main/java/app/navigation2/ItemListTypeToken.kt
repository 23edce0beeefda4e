/*
 * Captures the generic type List<Card> so Gson can deserialize it at runtime.
 */
package app.navigation2

import app.card.Card
import com.google.gson.reflect.TypeToken

class ItemListTypeToken : TypeToken<List<Card>>()
