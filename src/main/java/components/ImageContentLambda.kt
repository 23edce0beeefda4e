/*
 * Implements a three-argument lambda that either calls N() on the composer or emits one node: it
 * builds a measure policy and modifier, opens the node with X(), stores the policy, the m() map
 * and the modifier through x0.d_2.L, then calls g5_2.a with a modifier built from o_2.a and 30 and
 * the primary_500 resource, and ends with q(true).
 */
package components

import app.helpers.HelperUtils
import app.util2.AppUtils
import com.gm.despegar.R
import app.ui.r_2
import app.ui.v_2
import compose.modifier.i_2
import j1.a_2
import j1.b_2
import j1.o_2
import t0.g5_2
import x0.m_2
import x0.p_2

internal object ImageContentLambda : (v_2, m_2, Int) -> Unit {

    override fun invoke(scope: v_2, composerBlock: m_2, count: Int) {
        // Masking with 0x51 keeps three bits: count 0x10 yields 0x10, so the body is skipped only
        // when z() is true, while count 0x11 yields 0x11 and always runs it.
        if ((count and 0x51) != 0x10 || !(composerBlock as p_2).z()) {
            // Emits a layout node that fills the available space and hosts a progress indicator
            val fillModifier = androidx.compose.foundation.layout.d_2.c
            val measurePolicy = r_2.e(b_2.e, false)
            val composerImpl = composerBlock as p_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val modifier = a_2.c(fillModifier, composerBlock)
            val b = i_2.b
            composerImpl.X()
            if (composerImpl.O) {
                composerImpl.l(b)
            } else {
                composerImpl.g0()
            }
            x0.d_2.L(measurePolicy, i_2.f, composerBlock)
            x0.d_2.L(localMap, i_2.e, composerBlock)
            val i = i_2.i
            // applyToRequest runs when O is set or I() no longer equals the P value read before
            // X().
            if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                HelperUtils.applyToRequest(compositeKeyHash, composerImpl, compositeKeyHash, i)
            }
            x0.d_2.L(modifier, i_2.c, composerBlock)
            g5_2.a(
                androidx.compose.foundation.layout.d_2.p(o_2.a, 30),
                AppUtils.getDimension(R.color.primary_500, composerBlock),
                0.0f,
                0L,
                0,
                composerBlock,
                6,
                28
            )
            composerImpl.q(true)
        } else {
            (composerBlock as p_2).N()
        }
    }
}
