/*
 * Serializable value holding a card's nullable id and image strings.
 */
package app.card

import java.io.Serializable

data class Card(
    val id: String?,
    val image: String?
) : Serializable
