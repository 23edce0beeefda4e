/*
 * Captures the arguments of ProgressIndicator, its own flags value included, and replays that call
 * with the composer it is given.
 */
package components

import indicators.ProgressIndicator
import j1.r_2
import x0.m_2

internal class ProgressIndicatorLambda internal constructor(
    val progress: Int,
    val modifier: r_2,
    val style: Int,
    val size: Long,
    val color: Long,
    val thickness: Float,
    val startAngle: Float,
    val sweepAngle: Float,
    val stepsCount: Float,
    val flags: Int,
    changed: Int,
) : (m_2, Int) -> Unit {

    public override operator fun invoke(composer: m_2, i: Int) {
        // The flags passed are the fixed constant 920322049 run through x0.d_2.P, so they do not
        // change with any stored field.
        val updatedFlags = x0.d_2.P(920322049)
        ProgressIndicator(
            progress,
            modifier,
            style,
            size,
            color,
            thickness,
            startAngle,
            sweepAngle,
            stepsCount,
            flags,
            composer,
            updatedFlags
        )
    }
}
