/*
 * Chooses how a reel is drawn from the constructor's kind: 0 calls w_2.a and every other value
 * calls ReelCardAlternate, both with the reel and modifier unchanged.
 */
package app.reels2

import androidx.compose.runtime.Composable
import app.coroutines.ActionLambda
import app.reelcards.ReelCardAlternate
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.google.common.reflect.w_2

class ReelRenderer(private val kind: Int) {
    @Composable
    fun render(reel: ReelsDto, modifier: ActionLambda) {
        when (kind) {
            0 -> w_2.a(reel, modifier)
            else -> ReelCardAlternate(reel, modifier)
        }
    }
}
