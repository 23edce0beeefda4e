/*
 * Runs a boarding-pass step as a plain function: index 0 shows the pass, and any other index
 * finishes the activity.
 */
package app.navigation2

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.BoardingPassActivity

class BoardingPassAction(
    val activity: BoardingPassActivity,
    val index: Int
) : () -> Unit {
    override fun invoke(): Unit =
        when (index) {
            0 -> activity.showBoardingPass()
            else -> activity.finish()
        }

}
