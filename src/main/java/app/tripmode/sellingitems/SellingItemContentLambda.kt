/*
 * Compose lambda that draws one selling item card with the stored selected flag. It ignores the
 * incoming flags and passes d_2.P of the index with its lowest bit set, then changed.
 */
package app.tripmode.sellingitems

import androidx.compose.runtime.Composer
import app.tripmode.xselling.XSellingItemCard
import com.ixnerex.whitelabel.tripmode.v5.model.XSellingItem
import x0.d_2

class SellingItemContentLambda(
    val selected: Boolean,
    val item: XSellingItem,
    val index: Int,
    val changed: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        val changedParameter = d_2.P(index or 1)
        XSellingItemCard(selected, item, p1, changedParameter, changed)
    }
}
