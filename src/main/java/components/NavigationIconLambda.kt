/*
 * Implements a (m_2, Int) lambda whose behaviour the constructor's variant picks: 0 passes
 * ComposeUtils.filledArrowBack and the label "Back" to m3_2.b, 1 calls c_2.b, and every other
 * value calls c_2.e, the last two with x0.d_2.P(1).
 */
package components

import app.ui4.ComposeUtils
import com.bumptech.glide.c_2
import t0.m3_2
import x0.m_2
import x0.p_2

// One class serves three composable lambdas; variant selects which one runs.
internal class NavigationIconLambda(private val variant: Int) : (m_2, Int) -> Unit {

    override fun invoke(composer: m_2, changed: Int) {
        when (variant) {
            0 -> {
                // With mask 11, changed 2 stays 2, so N() is called only if z() is true, while
                // changed 3 stays 3 and always reaches m3_2.b.
                if ((changed and 11) != 2 || !(composer as p_2).z()) {
                    m3_2.b(
                        ComposeUtils.filledArrowBack,
                        "Back",
                        null,
                        0L,
                        composer,
                        48,
                        12
                    )
                } else {
                    (composer as p_2).N()
                }
            }
            1 -> c_2.b(x0.d_2.P(1), composer)
            else -> c_2.e(x0.d_2.P(1), composer)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = NavigationIconLambda(0)
    }
}
