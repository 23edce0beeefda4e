/*
 * Maps a badge to its id, giving an empty string when the id is null; the three shared instances
 * differ only in kind.
 */
package app.badges2

import com.ixnerex.whitelabel.commons.badges.model.BadgeModel

internal class BadgeIdSelector(val kind: Int) : (BadgeModel) -> String {
    companion object {
        const val KIND_FIRST = 0
        const val KIND_SECOND = 1
        const val KIND_THIRD = 2

        @JvmField
        val BADGE_ID_FIRST = BadgeIdSelector(KIND_FIRST)
        @JvmField
        val BADGE_ID_SECOND = BadgeIdSelector(KIND_SECOND)
        @JvmField
        val BADGE_ID_THIRD = BadgeIdSelector(KIND_THIRD)
    }
    /**
     * Every kind, including any value outside the three constants, takes the same id-or-empty
     * path.
     */
    override fun invoke(badge: BadgeModel): String = when(kind) {
        KIND_FIRST -> badge.id ?: ""
        KIND_SECOND -> badge.id ?: ""
        else -> badge.id ?: ""
    }
}
