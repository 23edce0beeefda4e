package app.reels2

import androidx.compose.runtime.Composer
import app.coroutines.ActionLambda
import app.reelcards.ReelCardAlternate
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.google.common.reflect.w_2
import x0.d_2

// Re-invokes the selected reel card with updated changed flags on recomposition.
class ReelRenderLambda(
    private val reel: ReelsDto,
    private val modifier: ActionLambda,
    private val arg: Int,
    private val kind: Int,
): Function2<Composer, Int, Unit> {
    /**
     * p1 is ignored. kind 0 calls w_2.a and any other kind calls ReelCardAlternate, and arg always
     * has its lowest bit set before going through d_2.P, so arg 4 becomes 5.
     */
    override fun invoke(composer: Composer, p1: Int) {
        if (kind == 0) {
            w_2.a(reel, modifier, composer, d_2.P(arg or 1))
        } else {
            ReelCardAlternate(reel, modifier, composer, d_2.P(arg or 1))
        }
    }
}
