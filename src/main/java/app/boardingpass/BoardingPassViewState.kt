/*
 * Immutable screen snapshot; lastUpdate defaults to construction time and the other fields default
 * to empty.
 */
package app.boardingpass

import java.util.Date

data class BoardingPassViewState(
    val tabs: List<BoardingPassTab> = emptyList(),
    val lastUpdate: Date = Date(),
    val loading: Boolean = false,
    val error: BoardingPassError? = null
)
