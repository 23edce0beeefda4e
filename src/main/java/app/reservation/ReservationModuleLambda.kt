/*
 * Adapts a reservation model and action dispatcher into a Composer function that calls
 * ReservationModule or ReservationModuleContent according to variant.
 */
package app.reservation

import actions.ActionDispatcher
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.ixnerex.whitelabel.tripmode.v5.model.ReservationModuleTMModel
import reservationui.ReservationModule
import reservationui.ReservationModuleContent

class ReservationModuleLambda(private val model: ReservationModuleTMModel, private val callback: ActionDispatcher, flags: Int, private val variant: Int): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // variant selects which composable body this lambda runs
        when (variant) {
            0 -> ReservationModule(model, callback, composer, updateChangedFlags(73))
            // Variant 1 skips the whole body when the changed bits match and the composer reports
            // skipping; the other variants always call their composable.
            1 -> if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ReservationModule(model, callback, composer, 72)
            }
            else -> ReservationModuleContent(model, callback, composer, updateChangedFlags(73))
        }
    }
}
