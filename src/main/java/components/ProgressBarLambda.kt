/*
 * Captures every argument of ProgressBar and replays that call with the composer it is given,
 * taking its flags from the stored changed value.
 */
package components

import indicators.ProgressBar
import j1.r_2
import x0.m_2

class ProgressBarLambda(
    val enabled: Boolean,
    val color: Long,
    val trackColor: Long,
    val progress: Float,
    val height: Float,
    val cornerRadius: Float,
    val segments: Int,
    val modifier: r_2,
    val changed: Int,
) : (m_2, Int) -> Unit {

    public override operator fun invoke(composer: m_2, i: Int) {
        // Bit 0 is set before x0.d_2.P: changed 6 becomes 7, and 7 stays 7.
        val updatedFlags = x0.d_2.P(this.changed or 1)
        ProgressBar(enabled, color, trackColor, progress, height, cornerRadius, segments, modifier, composer, updatedFlags)
    }
}
